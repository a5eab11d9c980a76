/*
 * Lets the home screen be checked by eye as well as by tests. main turns off preinstrumented jars,
 * runs this class through JUnit and exits with 0 only on success. The start test sets up
 * device-like storage, launches the main activity and prints the folder, both space texts, their
 * ring percents and whether the disclaimer is showing. AppTest reuses device, text and ring.
 */
package com.renrinex.videodownloadermanager;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import com.renrinex.videodownloadermanager.activity.MainActivity;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * Starts the app in Robolectric and prints the home screen: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	// as on a device: the data folder has the real disk's figures and primary storage is mounted
	static void device() {
		File disk = new File("/");
		// Figures are counted in 4096-byte blocks and cast to int: a 500 GB disk gives about 122
		// million blocks. Any disk over 8 TiB would overflow.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / 4096),
				(int) (disk.getFreeSpace() / 4096), (int) (disk.getUsableSpace() / 4096));
		// Without this, Robolectric reports external storage as not mounted and the home screen
		// hides the external row.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static float ring(Activity activity, int id) {
		return ((ColorfulRingProgressView) activity.findViewById(id)).getPercent();
	}

	@Test
	public void start() {
		device();
		Activity home = Robolectric.setupActivity(MainActivity.class);
		// Reads the disclaimer dialog, which the main activity shows on first launch.
		System.out.println("Folder: " + text(home, R.id.folder) + "\nInternal: " + text(home, R.id.internalSpace)
				+ " ring " + ring(home, R.id.progress1) + "%\nExternal: " + text(home, R.id.externalSpace)
				+ " ring " + ring(home, R.id.progress2) + "%\nDisclaimer up: " + ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
