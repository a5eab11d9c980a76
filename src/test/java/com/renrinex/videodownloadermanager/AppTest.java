/*
 * Robolectric tests that drive the app through its screens: home folder and space figures, card
 * detection from a mounts file, the disclaimer, browsing and a real download from a local HTTP
 * server, the directory chooser and the settings links. Tests share state through the default
 * SharedPreferences, the Global lists and the static Utils.mountsFile. Before each test,
 * mountsFile is pointed at a missing file, so getMounts is empty unless a test writes its own.
 */
package com.renrinex.videodownloadermanager;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrinex.videodownloadermanager.activity.DirectoryChooserActivity;
import com.renrinex.videodownloadermanager.activity.MainActivity;
import com.renrinex.videodownloadermanager.activity.PreferencesActivity;
import com.renrinex.videodownloadermanager.activity.ReactiveDirectoryChooserActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * The same preferences the app reads, so writing "downloadFolder" here changes what the next
	 * activity shows and where downloads go.
	 */
	final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Before
	public void noMounts() {
		// A missing file makes getMounts catch the IOException and return an empty list, so the
		// host machine's real mounts never add a card.
		Utils.mountsFile = "/nonexistent";
	}

	/**
	 * Runs tasks posted to the main looper, such as an AsyncTask's progress and post-execute
	 * callbacks.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The text must look like "12.34 Gb \n(40%)", and the ring must show the complement of that
	 * percent: 40 gives 60.
	 */
	static void assertSpace(Activity home, int text, int ring) {
		Matcher m = Pattern.compile("[0-9.]+ Gb +\n\\((\\d+)%\\)").matcher(Start.text(home, text));
		assertTrue(m.matches());
		assertEquals(100 - Integer.parseInt(m.group(1)), Start.ring(home, ring), 0);
	}

	@Test
	public void homeShowsFolderAndSpace() {
		// Registers disk figures for the data folder and mounts primary storage, so both rows have
		// figures to show.
		Start.device();
		Activity home = setupActivity(MainActivity.class);
		assertEquals(Environment.getExternalStorageDirectory() + "/AVDApp", Start.text(home, R.id.folder));
		assertSpace(home, R.id.internalSpace, R.id.progress1);
		assertSpace(home, R.id.externalSpace, R.id.progress2);
		settings.edit().putString("downloadFolder", "/sdcard/Movies").commit();
		// A freshly set up activity shows the changed preference instead of the default AVDApp
		// folder.
		assertEquals("/sdcard/Movies", Start.text(setupActivity(MainActivity.class), R.id.folder));
	}

	@Test
	public void externalRowHiddenWhenRemovedAndEmptyWhenZeroSize() {
		// In Robolectric's default storage state, the external ring is hidden.
		assertEquals(View.GONE, setupActivity(MainActivity.class).findViewById(R.id.progress2).getVisibility());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Mounted but pointing at a folder that does not exist, the external row shows the no-card
		// text instead of figures.
		ShadowEnvironment.setExternalStorageDirectory(new File("/nonexistent").toPath());
		assertEquals("No SD Card available", Start.text(setupActivity(MainActivity.class), R.id.externalSpace));
	}

	@Test
	public void cardIsAVolumeBesidePrimaryStorage() throws Exception {
		File mounts = File.createTempFile("mounts", "");
		// Three lines pass getMounts' filters: the two fuse mounts under /storage and /mnt, and
		// the vfat one; tmpfs fails the type check. getAllStorageLocations then drops
		// /storage/emulated, because /storage/emulated/0 starts with it. It drops
		// /mnt/user/0/emulated for ending in "emulated", which leaves /storage/AB12-34CD as the
		// card.
		Files.write(mounts.toPath(), ("/dev/fuse /storage/emulated fuse rw 0 0\n/dev/fuse /mnt/user/0/emulated fuse rw 0 0\n"
				+ "tmpfs /storage/self tmpfs rw 0 0\n/dev/vold /storage/AB12-34CD vfat rw 0 0\n").getBytes());
		Utils.mountsFile = mounts.getPath();
		ShadowEnvironment.setExternalStorageDirectory(new File("/storage/emulated/0").toPath());
		assertEquals(3, Utils.getMounts().size());
		assertEquals(new File("/storage/AB12-34CD"), ExternalStorage.getAllStorageLocations().get("externalSdCard"));
	}

	@Test
	public void disclaimerAcceptedOnceDeclinedAgain() {
		Activity home = setupActivity(MainActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Declining finishes the activity without storing anything, so the next launch shows a new
		// dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(home.isFinishing());
		setupActivity(MainActivity.class);
		assertNotSame(dialog, dialog = ShadowAlertDialog.getLatestAlertDialog());
		// Accepting stores false under "disclaimerFull". The next launch then shows no dialog, and
		// the latest dialog is still this one.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		setupActivity(MainActivity.class);
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	static ProgressCellInfo download(WebView web, String url) throws Exception {
		// Calls the listener as the web view would, with no Content-Disposition, so the file name
		// comes from the URL. onPreExecute runs during this call, so the last cell in the list is
		// this download's.
		shadowOf(web).getDownloadListener().onDownloadStart(url, "test", null, "video/mp4", -1);
		ProgressCellInfo cell = Global.gCellList.get(Global.gCellList.size() - 1);
		// Waits up to 500 × 10 ms = 5 s, idling the looper so the progress and result callbacks
		// run. It returns the cell even if it is still at status 0.
		for (int i = 0; i < 500 && cell.getStatus() == 0; i++) {
			Thread.sleep(10);
			idle();
		}
		return cell;
	}

	@Test
	public void browserLoadsAndDownloadsIntoFolder() throws Exception {
		Activity home = setupActivity(MainActivity.class);
		// A folder that does not exist yet, so the download listener's mkdirs must create it.
		File folder = new File(Files.createTempDirectory("dl").toFile(), "AVD");
		settings.edit().putString("downloadFolder", folder.getPath()).commit();
		home.findViewById(R.id.fab_browser).performClick();
		idle();
		WebView web = (WebView) home.findViewById(R.id.webview);
		home.findViewById(R.id.go).performClick();
		// A blank address loads nothing.
		assertNull(shadowOf(web).getLastLoadedUrl());
		((EditText) home.findViewById(R.id.address)).setText("http://127.0.0.1/");
		home.findViewById(R.id.go).performClick();
		assertEquals("http://127.0.0.1/", shadowOf(web).getLastLoadedUrl());

		byte[] video = new byte[300000];
		// A nonzero last byte means a file that is cut short or padded with zeros will not match.
		video[299999] = 7;
		// Port 0 picks a free port. sendResponseHeaders with the body length sends a
		// Content-Length, so the task knows the total and publishes at 100%.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/clip.mp4", exchange -> {
			exchange.sendResponseHeaders(200, video.length);
			exchange.getResponseBody().write(video);
			exchange.close();
		});
		server.start();
		ProgressCellInfo cell = download(web, "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4");
		server.stop(0);
		assertEquals(100, cell.getValue());
		assertArrayEquals(video, Files.readAllBytes(new File(folder, "clip.mp4").toPath()));
		assertSame(cell.getFileInfo(), Global.gFileList.get(Global.gFileList.size() - 1));
		assertEquals("clip.mp4: done", Start.text(home, R.id.progress));

		// A port that was just freed most likely has no listener, so connecting throws an
		// IOException. The task then returns FAILED and leaves the file list unchanged.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		int files = Global.gFileList.size();
		cell = download(web, "http://127.0.0.1:" + closed.getLocalPort() + "/clip.mp4");
		assertEquals(BrowserFragment.FAILED, cell.getStatus());
		assertEquals(files, Global.gFileList.size());
		assertEquals("clip.mp4: failed", Start.text(home, R.id.progress));
	}

	static ViewGroup chooser(AppCompatActivity activity) {
		// The stub chooser's view holds, in order: the path text (0), choose (1), cancel (2) and
		// the folder list (3).
		return (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("RDC").getView();
	}

	@Test
	public void chooseStoresFolderAndRestartsHome() {
		File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
		// Created so it appears in the chooser's list, which shows only folders.
		movies.mkdirs();
		AppCompatActivity activity = setupActivity(ReactiveDirectoryChooserActivity.class);
		ViewGroup chooser = chooser(activity);
		// The chooser must open at the external storage folder, the parent of Movies.
		assertEquals(movies.getParent(), ((TextView) chooser.getChildAt(0)).getText().toString());
		ListView list = (ListView) chooser.getChildAt(3);
		// The position is looked up by name, since ".." comes first and the rest are sorted.
		list.performItemClick(null, ((ArrayAdapter) list.getAdapter()).getPosition("Movies"), 0);
		chooser.getChildAt(1).performClick();
		assertEquals(movies.getPath(), settings.getString("downloadFolder", null));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelClosesAndKeepsFolder() {
		settings.edit().putString("downloadFolder", "/").commit();
		AppCompatActivity activity = Robolectric.buildActivity(ReactiveDirectoryChooserActivity.class).setup().recreate().get();
		// After recreation the back stack still holds one entry, so the chooser was not added a
		// second time.
		assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
		chooser(activity).getChildAt(2).performClick();
		assertTrue(activity.isFinishing());
		assertEquals("/", settings.getString("downloadFolder", null));
	}

	static Intent click(PreferenceActivity settings, String key) {
		Preference preference = settings.findPreference(key);
		// Invokes the preference's click listener directly and returns the intent it started.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void folderOpensFloatingChooser() {
		Intent intent = click(setupActivity(PreferencesActivity.class), "folder");
		assertEquals(DirectoryChooserActivity.class.getName(), intent.getComponent().getClassName());
		AppCompatActivity activity = Robolectric.buildActivity(DirectoryChooserActivity.class, intent).setup().get();
		assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RDC")).getDialog().isShowing());
	}

	@Test
	public void storeLinksFallBackToWeb() {
		// With activity checking on, starting an intent that no activity resolves throws, so the
		// app's fallback path runs.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		PreferenceActivity preferences = setupActivity(PreferencesActivity.class);
		String[][] links = {
				{"customRate", "market://details?id=com.renrinex.videodownloadermanager", "https://play.google.com/store/apps/details?id=com.renrinex.videodownloadermanager"},
				{"customMore", "market://search?q=pub:ExamplePublisher", "https://play.google.com/store/search?q=pub:ExamplePublisher"}};
		// first only a browser answers, then a store app too
		for (int answered = 2; answered > 0; answered--) {
			for (String[] link : links) {
				// With answered 2, only the web link resolves, so the click must fall back to it.
				// With answered 1, the store link is registered too and must be used.
				shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link[answered])), new ResolveInfo());
				assertEquals(link[answered], click(preferences, link[0]).getDataString());
			}
		}
	}
}
