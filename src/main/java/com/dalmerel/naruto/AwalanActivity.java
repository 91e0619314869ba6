/*
 * Asks for permission to write to external storage, then, when the masuk handler runs, fetches an
 * upgrade page in the background and decides where to go next. The Description task reads the text
 * of the page's div.naruto2 block into the baru TextView. A value starting with "http" or "market"
 * swaps the Enter button for the Upgrade button, whose handler opens that same text as a URI. Any
 * other text opens EpisodeActivity2 and closes this screen.
 */
package com.dalmerel.naruto;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class AwalanActivity extends Activity {
	Button upgrade;
	Button masuk;
	TextView baru;
	/**
	 * Page read by Description; only the text of its div.naruto2 element is used.
	 */
	String url = "http://upgrade-notes.example/2017/12/upgrade.html";

	ProgressDialog mProgressDialog;
	
	

	@Override
    public void onCreate(Bundle savedInstanceState) {
       
		super.onCreate(savedInstanceState);
        setContentView(R.layout.awalan);
        
        upgrade = (Button) findViewById(R.id.upgrade);
        masuk = (Button) findViewById(R.id.masuk);
        baru = (TextView) findViewById(R.id.baru);
        

        // Request code 1 is the one matched in onRequestPermissionsResult; the user's answer
        // arrives there, not here.
        ActivityCompat.requestPermissions(AwalanActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        
    }
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult){
        switch (requestCode) {
            case 1:{
                // The results array can be empty when the request is interrupted, so its length is
                // checked before index 0 is read.
                if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(getBaseContext(), "Watch NARUTO", Toast.LENGTH_SHORT).show();
                } else{
                    // Keep asking until the storage permission is granted, unless the user chose not to be asked again
                    Toast.makeText(getBaseContext(), "Wrong", Toast.LENGTH_LONG).show();
                    if (ActivityCompat.shouldShowRequestPermissionRationale(AwalanActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        ActivityCompat.requestPermissions(AwalanActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                    }
                }
            }
        }
    }
	/**
	 * Opens whatever Description wrote into baru, so it only makes sense after an upgrade link was
	 * found and this button was made visible.
	 */
	public void upgrade(View v) {
    	Intent viewIntent =
    		    new Intent(Intent.ACTION_VIEW, Uri.parse(baru.getText().toString()));
    	startActivity(viewIntent);
	}
	
    public void masuk(View v) {
    	if(!isNetworkAvailable()){
			Toast.makeText(getBaseContext(), "Turn ON Your Connection."
	                , Toast.LENGTH_LONG).show();
		}else {
			new Description().execute();
		}
    }
    public void dln(View v) {
    	Intent i = new Intent(this, DownloadActivity.class);
        startActivity(i);
    }
    public void exit(View v) {
    	finish();
    }
    
    /**
     * Returns true as soon as the system reports an active network; it does not check that the
     * network is connected or that the page can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
	
	// Checks the upgrade page; a link there means a newer version is available
			private class Description extends AsyncTask<Void, Void, Void> {
				String desc;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// Create a progressdialog
					mProgressDialog = new ProgressDialog(AwalanActivity.this);
					// Set progressdialog message
					mProgressDialog.setMessage("Checking Data...");
					mProgressDialog.setIndeterminate(false);
					// Show progressdialog
					mProgressDialog.show();
				}

				@Override
				protected Void doInBackground(Void... params) {
					try {
						// Connect to the web site
						Document document = Jsoup.connect(url).get();
						// Get the upgrade description
						Elements description = document.select("div.naruto2");
						// If the selector matches nothing, text() gives an empty string, which
						// onPostExecute treats as no upgrade; desc stays null only when the fetch
						// throws.
						desc = description.text();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// Set description into TextView
					baru.setText(desc);
					mProgressDialog.dismiss();
					 if (desc == null){
						 // The upgrade page could not be fetched: stay here, so that Enter tries again
						 Toast.makeText(getBaseContext(), "Checking Data failed. Try again.", Toast.LENGTH_LONG).show();
					 }else if (desc.startsWith("http")){
						 // Both prefixes give the same result: Enter is hidden and Upgrade is
						 // shown, leaving the fetched link in baru as the only way forward.
						 upgrade.setVisibility(View.VISIBLE);
						 masuk.setVisibility(View.GONE);
					 }else if (desc.startsWith("market")){
						 upgrade.setVisibility(View.VISIBLE);
						 masuk.setVisibility(View.GONE);
	                }
	                else {
	                	// Any other text, including an empty one, means no upgrade: the episode
	                	// list opens and this screen is finished, so Back does not return to it.
	                	Intent i = new Intent(AwalanActivity.this, EpisodeActivity2.class);
	                	 startActivity(i);
	                	 finish();
	                	
	                }
				}
			}
	
}
