/*
 * Lists the files in the shared public Download folder by name, sorted, and opens a tapped one
 * with the app that handles its guessed content type. The files array filled in onCreate is what
 * the click listener indexes, so list positions and array indices have to stay in step.
 */
package com.dalmerel.naruto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;

public class DownloadActivity extends Activity {
	ListView listview;
	File[] files;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download);

		listview = (ListView) findViewById(R.id.list);
		// listFiles gives null when the folder is missing or can't be read, so it becomes an empty
		// array and the list shows zero rows.
		files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
		if (files == null) {
			files = new File[0];
		}
		// File sorts by path name, so naruto-episode-1.mp4 comes before naruto-episode-2.mp4. The
		// names are then built from the sorted array, which keeps row N pointing at files[N].
		Arrays.sort(files);
		ArrayList<String> names = new ArrayList<String>();
		for (File file : files) {
			names.add(file.getName());
		}
		listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(files[position]),
						URLConnection.guessContentTypeFromName(files[position].getName()));
				startActivity(intent);
			}
		});
	}
}
