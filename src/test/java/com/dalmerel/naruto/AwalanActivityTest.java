/*
 * Drives the start screen under Robolectric: its storage permission prompt, the connection check,
 * the fetched upgrade note and its buttons. The local HTTP server from Screens.sites() answers the
 * app's web requests for the whole class. Each test gets a freshly launched activity, and the
 * naruto.site property, which picks the folder the server reads, is cleared after each test.
 */
package com.dalmerel.naruto;

import static com.dalmerel.naruto.Screens.click;
import static com.dalmerel.naruto.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AwalanActivityTest {
	@ClassRule
	public static ExternalResource sites = Screens.sites();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	AwalanActivity activity;

	@After
	public void defaultSite() {
		// Clearing the property sends the next test's requests back to the default site folder.
		System.clearProperty("naruto.site");
	}

	@Before
	public void launch() {
		// setup() takes the activity through create, start and resume, so the startup permission
		// request is already recorded when a test begins.
		activity = Robolectric.buildActivity(AwalanActivity.class).setup().get();
	}

	// Answers the storage permission request as the system does
	void answer(String[] storage, int result) {
		Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, storage)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result});
		// Delivers the answer through the result path the framework uses for permission requests,
		// so the activity's permission callback sees one name and one matching result.
		shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 1, Activity.RESULT_OK, data);
	}

	@Test
	public void storagePermissionIsAskedUntilGrantedOrNeverAgain() {
		String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		assertEquals(storage[0], asked.requestedPermissions[0]);
		answer(storage, PackageManager.PERMISSION_DENIED);
		// A denial while the rationale flag is off shows "Wrong" and asks nothing new, so the last
		// request stays the same object.
		assertEquals("Wrong", ShadowToast.getTextOfLatestToast());
		assertSame(asked, shadowOf(activity).getLastRequestedPermission());
		// With the rationale flag on, the next denial leads to a fresh request.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
		answer(storage, PackageManager.PERMISSION_DENIED);
		assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
		answer(storage, PackageManager.PERMISSION_GRANTED);
		assertEquals("Watch NARUTO", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void masukWithoutNetworkFetchesNothing() {
		// Null active network info is how no connection is shown to the app.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(activity.masuk.getRootView(), "Enter");
		assertEquals("Turn ON Your Connection.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// baru staying empty shows that nothing was fetched.
		assertEquals("", activity.baru.getText().toString());
	}

	@Test
	public void masukWhenTheNoteCantBeFetchedStays() throws Exception {
		// An empty site folder makes the note request a 404.
		System.setProperty("naruto.site", folder.getRoot().getPath());
		click(activity.masuk.getRootView(), "Enter");
		// The outcome arrives asynchronously, so waitFor keeps idling the main looper until the
		// toast shows.
		waitFor(() -> "Checking Data failed. Try again.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertEquals(View.VISIBLE, activity.masuk.getVisibility());
	}

	@Test
	public void masukWithoutUpgradeOpensEpisodeList() throws Exception {
		click(activity.masuk.getRootView(), "Enter");
		// With the default site folder the note holds no link, and the activity finishes after
		// starting EpisodeActivity2.
		waitFor(activity::isFinishing);
		assertEquals("This version is the newest.", activity.baru.getText().toString());
		assertEquals(EpisodeActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void masukWithUpgradeLinkOffersUpgrade() throws Exception {
		System.setProperty("naruto.site", folder.getRoot().getPath());
		// An http link and a market link go through the same path. The note holds the link in a
		// div with class naruto2, and each pass relaunches the activity so it starts from a fresh
		// screen.
		for (String link : new String[] {"http://example.test/naruto.apk", "market://details?id=com.dalmerel.naruto"}) {
			File note = new File(folder.getRoot(), "2017/12/upgrade.html");
			note.getParentFile().mkdirs();
			Files.writeString(note.toPath(), "<div class=\"naruto2\">" + link + "</div>");
			launch();
			click(activity.masuk.getRootView(), "Enter");
			waitFor(() -> activity.upgrade.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, activity.masuk.getVisibility());
			assertFalse(activity.isFinishing());

			// Upgrade opens the note's link unchanged with ACTION_VIEW.
			click(activity.masuk.getRootView(), "Upgrade");
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(link, view.getDataString());
		}
	}

	@Test
	public void dlnOpensDownloadsAndExitCloses() {
		// Downloads starts DownloadActivity, and Exit finishes the activity.
		click(activity.masuk.getRootView(), "Downloads");
		assertEquals(DownloadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(activity.masuk.getRootView(), "Exit");
		assertTrue(activity.isFinishing());
	}
}
