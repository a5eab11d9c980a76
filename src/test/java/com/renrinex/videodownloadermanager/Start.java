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
 * Starts the app in its host, Robolectric, and prints what the home screen shows:
 * mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	/**
	 * The host's part, as a device would: the data folder gets the real disk's figures and
	 * primary storage is mounted.
	 */
	static void device() {
		File disk = new File("/");
		ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / 4096),
				(int) (disk.getFreeSpace() / 4096), (int) (disk.getUsableSpace() / 4096));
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
		System.out.println("Download folder: " + text(home, R.id.folder));
		System.out.println("Free internal space: " + text(home, R.id.internalSpace).replace('\n', ' ') + ", ring " + ring(home, R.id.progress1) + "%");
		System.out.println("Free external space: " + text(home, R.id.externalSpace).replace('\n', ' ') + ", ring " + ring(home, R.id.progress2) + "%");
		System.out.println("Disclaimer showing: " + ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
