/*
 * Shows a web page in a WebView under a title taken from the "judul" extra, with the page path
 * built from the "openwae" extra. Any download the page starts is handed to the system
 * DownloadManager.
 */
package com.dalmerel.naruto;

import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class OpenActivity extends Activity {
	TextView judul;
	WebView web;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open);

		judul = (TextView) findViewById(R.id.judul);
		web = (WebView) findViewById(R.id.web);
		judul.setText(getIntent().getStringExtra("judul"));

		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to an outside browser.
		web.setWebViewClient(new WebViewClient());
		// Downloads that the page starts are saved in the public Download folder
		web.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
				// The file name is guessed from the URL, Content-Disposition and MIME type. A URL
				// ending in naruto-episode-2.mp4 is saved under that name in Download, as the
				// episode test checks.
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
						URLUtil.guessFileName(url, contentDisposition, mimetype));
				((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
			}
		});
		// Spaces in the extra become hyphens, so "naruto episode 2" gives the path segment
		// naruto-episode-2 followed by a slash.
		web.loadUrl("http://m.chia-anime.tv/view/" + getIntent().getStringExtra("openwae").replace(" ", "-") + "/");
	}
}
