/*
 * Error screen for a failed episode load: Retry starts a new EpisodeActivity2 and closes this
 * screen, while Exit only closes it.
 */
package com.dalmerel.naruto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class ErrorActivity2 extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nokon);
		}
	
		public void retry(View v) {
			Intent intent = new Intent(this, EpisodeActivity2.class);
	        startActivity(intent);
	        finish();
	}
		public void exit(View v) {
	        finish();
	}
}
