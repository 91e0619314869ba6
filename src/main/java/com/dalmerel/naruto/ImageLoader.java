/*
 * Downloads an image from a URL on a new background thread and passes the decoded Bitmap to the
 * main looper, where the ImageView is set. Each DisplayImage call starts its own thread, with no
 * caching or cancelling.
 */
package com.dalmerel.naruto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader {
	Handler handler;

	public ImageLoader(Context context) {
		// Binding to the main looper makes posted runnables run on the UI thread, whichever thread
		// posts them.
		handler = new Handler(context.getMainLooper());
	}

	// Fetches the image off the main thread and sets it on the ImageView on the main thread
	public void DisplayImage(final String url, final ImageView imageView) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream input = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(input);
					input.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					// On a failed read the view keeps what it showed before.
					e.printStackTrace();
				}
			}
		}).start();
	}
}
