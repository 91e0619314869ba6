package com.dalmerel.naruto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import sites.SiteServer;

// What the tests do as a user would: wait for the screen, click a button by its word; and the web-site
// stand-in that a test class reads through.
class Screens {
	static ExternalResource sites() {
		return new ExternalResource() {
			HttpServer server;

			@Override
			protected void before() throws Exception {
				server = SiteServer.start();
			}

			@Override
			protected void after() {
				server.stop(0);
			}
		};
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static void click(View root, String word) {
		find(root, word).performClick();
	}

	static View find(View view, String word) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(word)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), word);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
