/*
 * Shows two tabbed, paged episode lists, each scraped from a catalogue page whose number is the
 * text of a TextView (page for the first tab, page2 for the second). Every load runs an AsyncTask
 * that fetches the page with Jsoup and turns each table.items row into a map under the static key
 * constants. The task assigns the finished list to arraylist or arraylist2 and, in onPostExecute,
 * sets a new adapter over it. Each tab has a silent task (LoadLagi, LoadLagi2) and one with a
 * progress dialog that opens ErrorActivity2 on a failed fetch (JsoupListView, JsoupListView2). The
 * paging buttons change the page text and then start both tasks of that tab, which share
 * mProgressDialog.
 */
package com.dalmerel.naruto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EpisodeActivity2 extends Activity {

	ListView listview;
	ListView listview2;
	ListViewAdapter2 adapter;
	ListViewAdapterNew adapter2;
	ProgressDialog mProgressDialog;
	ArrayList<HashMap<String, String>> arraylist;
	ArrayList<HashMap<String, String>> arraylist2;
	/**
	 * Map keys shared with ListViewAdapter2, which reads the first tab's rows; the keys ending in
	 * 2 are read by ListViewAdapterNew for the second tab.
	 */
	static String LINKEPISODE = "linkepisode";
	static String GAMBAREPISODE = "gambarepisode";
	static String JUDULEPISODE = "judulepisode";
	static String LINKEPISODE2 = "linkepisode2";
	static String GAMBAREPISODE2 = "gambarepisode2";
	static String JUDULEPISODE2 = "judulepisode2";
	TextView judul;
	TextView page;
	Button backs;
	TextView page2;
	Button backs2;
	AdView adView;
	AdView adViews;
	/**
	 * Assigned only in onDestroy, so it is null until the screen is being torn down.
	 */
	private InterstitialAd interstitial;
	AdView mAdView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.episode2);
		
		backs = (Button) findViewById(R.id.back);
		page = (TextView) findViewById(R.id.page);
		backs2 = (Button) findViewById(R.id.back2);
		page2 = (TextView) findViewById(R.id.page2);
		judul = (TextView) findViewById(R.id.judul);
		
		judul.setText("Naruto");
		adView = (AdView) findViewById(R.id.adView2);

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
        adViews = (AdView) findViewById(R.id.adViews);
		AdRequest adRequests = new AdRequest.Builder().build();
        adViews.loadAd(adRequests);
		
		// The first tab gets both of its tasks, the second only the silent one; JsoupListView
		// creates the dialog in onPreExecute during execute(), so it already exists when
		// LoadLagi2's onPostExecute dismisses it.
		new LoadLagi().execute();
		new JsoupListView().execute();

		new LoadLagi2().execute();

		// setup() must run before tabs are added when the TabHost is found by id rather than
		// hosted by a TabActivity.
		TabHost tabhost = (TabHost) findViewById(R.id.tabHost);
		tabhost.setup();
		TabSpec tspec1 = tabhost.newTabSpec("Tab One");
		tspec1.setContent(R.id.tab1);
		tspec1.setIndicator("Shippuden");
		tabhost.addTab(tspec1);

		TabSpec tspec2 = tabhost.newTabSpec("Tab Dua");
		tspec2.setContent(R.id.tab2);
		tspec2.setIndicator("Kid");
		tabhost.addTab(tspec2);
	}
	
	public void displayInterstitial() {
		// Shows the interstitial only once its ad has finished loading; interstitial is set only
		// in onDestroy, so this must not be called before that.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

@Override
protected void onDestroy() {
	super.onDestroy();  

    // Shows an interstitial ad when the screen is left
    interstitial = new InterstitialAd(EpisodeActivity2.this);

    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

    AdRequest adRequest2 = new AdRequest.Builder().build();
    
    // The banner in adView2 and the interstitial share one request; the listener below shows the
    // interstitial once its ad has loaded.
    adView.loadAd(adRequest2);
    interstitial.loadAd(adRequest2);


    interstitial.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
        	displayInterstitial();
        }
    });
}

	

	public void next(View v) {
		// The page text must hold a decimal integer, or parseInt throws; after a forward step
		// there is always an earlier page, so Back is shown, e.g. "1" becomes "2".
		String nom = page.getText().toString();
		int nomor = Integer.parseInt(nom);
		
		int put = nomor + 1;
		page.setText(String.valueOf(put));
		backs.setVisibility(View.VISIBLE);
	
		new LoadLagi().execute();
		new JsoupListView().execute();
  }
	public void back(View v) {
		String nom = page.getText().toString();
		int nomor = Integer.parseInt(nom);
		
		int put = nomor - 1;
		page.setText(String.valueOf(put));
		// Back is hidden on page 1, so through these buttons the number cannot drop below 1: "2"
		// becomes "1" and hides Back, while "3" becomes "2" and keeps it.
		if (String.valueOf(put).equals("1")) {
			backs.setVisibility(View.GONE);
        }else{
        	backs.setVisibility(View.VISIBLE);
        }
		new LoadLagi().execute();
		new JsoupListView().execute();
  }
	/**
	 * Reloads the current page of the first tab without changing its number.
	 */
	public void reloads(View v) {
	new LoadLagi().execute();
	new JsoupListView().execute();
  }

	/**
	 * Same paging as next, applied to the second tab's page2, backs2 and its two tasks.
	 */
	public void next2(View v) {
		String nom = page2.getText().toString();
		int nomor = Integer.parseInt(nom);
		
		int put = nomor + 1;
		page2.setText(String.valueOf(put));
		backs2.setVisibility(View.VISIBLE);
	
		new LoadLagi2().execute();
		new JsoupListView2().execute();
  }
	
	public void back2(View v) {
		String nom = page2.getText().toString();
		int nomor = Integer.parseInt(nom);
		
		int put = nomor - 1;
		page2.setText(String.valueOf(put));
		// As in back, reaching page 1 hides backs2.
		if (String.valueOf(put).equals("1")) {
			backs2.setVisibility(View.GONE);
        }else{
        	backs2.setVisibility(View.VISIBLE);
        }
		new LoadLagi2().execute();
		new JsoupListView2().execute();
  }
	
	public void reloads2(View v) {
	new LoadLagi2().execute();
	new JsoupListView2().execute();
  }

	private class LoadLagi2 extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Built apart and handed on whole, so a list already shown is never changed by the next load
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			// Read on the background thread, so the page fetched is whatever the TextView holds
			// when this task starts running.
			String nomor = page2.getText().toString();
			String url = "http://m.chia-anime.tv/mobcat.php?id=naruto%e3%83%8a%e3%83%ab%e3%83%88anime/&paged="+nomor;
			try {
				Document doc = Jsoup.connect(url).get();
				
				

				Elements episode = doc.select("table.items");

				for (Element link2 : episode) {

					// Each tr is expected to hold at least two td cells: the first with the
					// thumbnail link, the second with the episode link and title.
					Elements temp2 = link2.select("tr");
					for (Element link : temp2) {
						HashMap<String, String> map = new HashMap<String, String>();
						Elements temps = link.select("td");

						Elements country = temps.get(1).select("a");
						// The thumbnail URL sits inside the inline background-image style
						String gambarurl = temps.get(0).select("a").select("span.mug").attr("style").replace("background-image:url('", "").replace("')", "");
						
						

						// Turns the href into a plain name: "/view/naruto-episode-5/" loses
						// "/view/", its hyphens become spaces and the slash goes, giving "naruto
						// episode 5".
						map.put(LINKEPISODE2,
								country.attr("href").replace("/view/", "").replace("-", " ").replace("/", ""));
						map.put(GAMBAREPISODE2,
								gambarurl);
						// Puts the title on two lines: "Naruto Episode 5" shows "Naruto" above
						// "Episode 5".
						map.put(JUDULEPISODE2,
								country.text().replace(" Episode", "\nEpisode"));
						
						list.add(map);
					}}} catch (IOException e) {
				// On failure this silent task only logs; the rows parsed so far, possibly none,
				// are still published and shown.
				e.printStackTrace();
			}
			arraylist2 = list;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			listview2 = (ListView) findViewById(R.id.titletxt2);

			adapter2 = new ListViewAdapterNew(EpisodeActivity2.this, arraylist2);
			listview2.setAdapter(adapter2);
			// Dismisses the dialog last created by a JsoupListView task; this task shows none of
			// its own.
			mProgressDialog.dismiss();
		}
		
		
	}
	private class JsoupListView2 extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces the shared dialog field, so any task finishing later dismisses this dialog
			// rather than an earlier one.
			mProgressDialog = new ProgressDialog(EpisodeActivity2.this);
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			String nomor = page2.getText().toString();
			String url = "http://m.chia-anime.tv/mobcat.php?id=naruto%e3%83%8a%e3%83%ab%e3%83%88anime/&paged="+nomor;
			try {
				Document doc = Jsoup.connect(url).get();
				
				

				Elements episode = doc.select("table.items");

				for (Element link2 : episode) {

					Elements temp2 = link2.select("tr");
					for (Element link : temp2) {
						HashMap<String, String> map = new HashMap<String, String>();
						Elements temps = link.select("td");

						Elements country = temps.get(1).select("a");
						String gambarurl = temps.get(0).select("a").select("span.mug").attr("style").replace("background-image:url('", "").replace("')", "");
						
						

						map.put(LINKEPISODE2,
								country.attr("href").replace("/view/", "").replace("-", " ").replace("/", ""));
						map.put(GAMBAREPISODE2,
								gambarurl);
						map.put(JUDULEPISODE2,
								country.text().replace(" Episode", "\nEpisode"));
						
						list.add(map);
					}}} catch (IOException e) {
				e.printStackTrace();
				// A failed fetch opens the error screen and finishes this one; onPostExecute still
				// runs afterwards with the rows parsed so far.
				startActivity(new Intent(EpisodeActivity2.this, ErrorActivity2.class));
				finish();
			}
			arraylist2 = list;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			listview2 = (ListView) findViewById(R.id.titletxt2);

			adapter2 = new ListViewAdapterNew(EpisodeActivity2.this, arraylist2);
			listview2.setAdapter(adapter2);
			mProgressDialog.dismiss();
		}
		
		
	}
	private class LoadLagi extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			String nomor = page.getText().toString();
			// Same row parsing as LoadLagi2, but for the first tab's category and page number,
			// stored under the keys without the 2 suffix.
			String url = "http://m.chia-anime.tv/mobcat.php?id=naruto%e3%83%8a%e3%83%ab%e3%83%88%e7%96%be%e9%a2%a8%e4%bc%9danime/&paged="+nomor;
			try {
				Document doc = Jsoup.connect(url).get();
				
				

				Elements episode = doc.select("table.items");

				for (Element link2 : episode) {

					Elements temp2 = link2.select("tr");
					for (Element link : temp2) {
						HashMap<String, String> map = new HashMap<String, String>();
						Elements temps = link.select("td");

						Elements country = temps.get(1).select("a");
						String gambarurl = temps.get(0).select("a").select("span.mug").attr("style").replace("background-image:url('", "").replace("')", "");
						
						

						map.put(LINKEPISODE,
								country.attr("href").replace("/view/", "").replace("-", " ").replace("/", ""));
						map.put(GAMBAREPISODE,
								gambarurl);
						map.put(JUDULEPISODE,
								country.text().replace(" Episode", "\nEpisode"));
						
						list.add(map);
					}}} catch (IOException e) {
				e.printStackTrace();
			}
			arraylist = list;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			// Looked up again on each load; a new adapter replaces the old one instead of updating
			// it.
			listview = (ListView) findViewById(R.id.titletxt);

			adapter = new ListViewAdapter2(EpisodeActivity2.this, arraylist);
			// Unlike the other tasks, this one leaves mProgressDialog open; the JsoupListView
			// started with it dismisses it.
			listview.setAdapter(adapter);
		}
		
		
	}
	private class JsoupListView extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(EpisodeActivity2.this);
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			String nomor = page.getText().toString();
			String url = "http://m.chia-anime.tv/mobcat.php?id=naruto%e3%83%8a%e3%83%ab%e3%83%88%e7%96%be%e9%a2%a8%e4%bc%9danime/&paged="+nomor;
			try {
				Document doc = Jsoup.connect(url).get();
				
				

				Elements episode = doc.select("table.items");

				for (Element link2 : episode) {

					Elements temp2 = link2.select("tr");
					for (Element link : temp2) {
						HashMap<String, String> map = new HashMap<String, String>();
						Elements temps = link.select("td");

						Elements country = temps.get(1).select("a");
						String gambarurl = temps.get(0).select("a").select("span.mug").attr("style").replace("background-image:url('", "").replace("')", "");
						
						

						map.put(LINKEPISODE,
								country.attr("href").replace("/view/", "").replace("-", " ").replace("/", ""));
						map.put(GAMBAREPISODE,
								gambarurl);
						map.put(JUDULEPISODE,
								country.text().replace(" Episode", "\nEpisode"));
						
						list.add(map);
					}}} catch (IOException e) {
				e.printStackTrace();
				// Same failure path as JsoupListView2: error screen, then this activity finishes.
				startActivity(new Intent(EpisodeActivity2.this, ErrorActivity2.class));
				finish();
			}
			arraylist = list;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			listview = (ListView) findViewById(R.id.titletxt);

			adapter = new ListViewAdapter2(EpisodeActivity2.this, arraylist);
			listview.setAdapter(adapter);
			mProgressDialog.dismiss();
		}
		
		
	}
}
