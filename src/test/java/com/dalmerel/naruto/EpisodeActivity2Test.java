/*
 * Tests the two-tab episode list, whose pages of three come from the local site server's
 * catalogue. It covers paging forward and back, reloading, opening an episode page with its
 * download path, and falling back to an error screen when no request gets through. Lists fill
 * asynchronously, so launch and the tests poll with waitFor.
 */
package com.dalmerel.naruto;

import static com.dalmerel.naruto.Screens.click;
import static com.dalmerel.naruto.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpisodeActivity2Test {
	@ClassRule
	public static ExternalResource sites = Screens.sites();
	EpisodeActivity2 activity;

	@Before
	public void launch() throws Exception {
		activity = Robolectric.buildActivity(EpisodeActivity2.class).setup().get();
		// Tests start only once adapter2 is non-null, which they take as the sign that the load
		// has arrived.
		waitFor(() -> activity.adapter2 != null);
	}

	static View row(ListView list, int position) {
		// Passing a null convertView builds a fresh row, so checks see only that position's data.
		return list.getAdapter().getView(position, null, list);
	}

	static String title(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.judulepisode)).getText().toString();
	}

	@Test
	public void bothTabsListPageOneWithThumbnails() throws Exception {
		assertNotNull(shadowOf((TabHost) activity.findViewById(R.id.tabHost)).getSpecByTag("Tab Dua"));
		for (ListView list : new ListView[] {activity.listview, activity.listview2}) {
			// Three rows is one full page, since the server serves three per page.
			assertEquals(3, list.getAdapter().getCount());
			ImageView thumbnail = row(list, 0).findViewById(R.id.image);
			// Thumbnails load separately, so each list's first row is polled until its drawable is
			// set.
			waitFor(() -> thumbnail.getDrawable() != null);
		}
		// The title puts the name and the episode on two lines, while the text view holds the
		// lower-case form.
		assertEquals("Naruto Shippuden\nEpisode 1", title(activity.listview, 0));
		assertEquals("naruto shippuden episode 1", ((TextView) row(activity.listview, 0).findViewById(R.id.text)).getText());
		assertEquals("Naruto\nEpisode 3", title(activity.listview2, 2));
	}

	/**
	 * tab is the id of the container with that tab's Next, Back and Reload buttons. fourth is the
	 * first title expected on page 2, episode 4, since page 1 holds episodes 1 to 3.
	 */
	void pagesThrough(int tab, ListView list, TextView page, View back, String fourth) throws Exception {
		View buttons = activity.findViewById(tab);
		click(buttons, "Next");
		assertEquals("2", page.getText().toString());
		assertEquals(View.VISIBLE, back.getVisibility());
		// Two rows on page 2 means the category has five entries at three per page.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(fourth, title(list, 0));

		click(buttons, "Back");
		assertEquals("1", page.getText().toString());
		// Back is hidden again on page 1.
		assertEquals(View.GONE, back.getVisibility());
		waitFor(() -> list.getAdapter().getCount() == 3);

		// Reload keeps the count at 3, so the test notices it only through a new adapter object.
		ListAdapter shown = list.getAdapter();
		click(buttons, "Reload");
		waitFor(() -> list.getAdapter() != shown);
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void tabOnePagesThroughShippuden() throws Exception {
		pagesThrough(R.id.tab1, activity.listview, activity.page, activity.backs, "Naruto Shippuden\nEpisode 4");
	}

	@Test
	public void tabTwoPagesThroughKid() throws Exception {
		pagesThrough(R.id.tab2, activity.listview2, activity.page2, activity.backs2, "Naruto\nEpisode 4");
	}

	@Test
	public void tappedEpisodeOpensItsPageWhoseDownloadsGoToDownloadFolder() {
		// Tapping row 1 of tab two (episode 2) starts an intent, which is fed to OpenActivity to
		// check that its extras give the title and the page path.
		row(activity.listview2, 1).performClick();
		OpenActivity open = Robolectric.buildActivity(OpenActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("Naruto\nEpisode 2", open.judul.getText().toString());
		assertEquals("http://m.chia-anime.tv/view/naruto-episode-2/", shadowOf(open.web).getLastLoadedUrl());

		// The listener is called directly. A null Content-Disposition makes the saved name come
		// from the URL.
		shadowOf(open.web).getDownloadListener().onDownloadStart("http://m.chia-anime.tv/video/naruto-episode-2.mp4", "", null, "video/mp4", 1);
		DownloadManager downloads = (DownloadManager) open.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "naruto-episode-2.mp4");
		assertEquals(saved.getPath(), shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath());
	}

	@Test
	public void failedLoadLeadsToErrorScreenWhoseButtonsWork() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Pointing the proxy at port 1 makes every request fail. The old port is put back in
		// finally so later tests in this class still reach the server.
		System.setProperty("http.proxyPort", "1"); // nothing answers there
		try {
			EpisodeActivity2 offline = Robolectric.buildActivity(EpisodeActivity2.class).setup().get();
			// Without data the activity starts ErrorActivity2 and finishes.
			waitFor(offline::isFinishing);
			Intent error = shadowOf(offline).getNextStartedActivity();
			assertEquals(ErrorActivity2.class.getName(), error.getComponent().getClassName());

			ErrorActivity2 screen = Robolectric.buildActivity(ErrorActivity2.class, error).setup().get();
			click(screen.getWindow().getDecorView(), "Retry");
			assertEquals(EpisodeActivity2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			assertTrue(screen.isFinishing());

			// A finished screen can't be clicked again, so the same intent builds a second screen.
			// Exit only finishes it, while Retry restarted EpisodeActivity2.
			screen = Robolectric.buildActivity(ErrorActivity2.class, error).setup().get();
			click(screen.getWindow().getDecorView(), "Exit");
			assertTrue(screen.isFinishing());
			assertNull(shadowOf(screen).getNextStartedActivity());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
