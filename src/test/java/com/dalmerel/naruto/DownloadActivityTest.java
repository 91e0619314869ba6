/*
 * Checks that DownloadActivity lists Robolectric's sandboxed Download folder in sorted order. It
 * also checks that tapping a row opens that file, with a type guessed from its name.
 */
package com.dalmerel.naruto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
	@Test
	public void listsDownloadFolderAndOpensTappedFile() throws Exception {
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		folder.mkdirs();
		// The files are created in reverse order, so the sort rather than creation order decides
		// that episode 1 is row 0.
		new File(folder, "naruto-episode-2.mp4").createNewFile();
		new File(folder, "naruto-episode-1.mp4").createNewFile();
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		ListView list = activity.listview;
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("naruto-episode-1.mp4", list.getAdapter().getItem(0));

		// After sorting, position 1 is episode 2, so the intent has to carry that file's URI and
		// video/mp4.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(folder, "naruto-episode-2.mp4")), view.getData());
		assertEquals("video/mp4", view.getType());
	}

	@Test
	public void emptyFolderGivesEmptyList() {
		// No files are created here, so a missing folder (null listing) and an empty one both end
		// in zero rows.
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		assertEquals(0, activity.listview.getAdapter().getCount());
	}
}
