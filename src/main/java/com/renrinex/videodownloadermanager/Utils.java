package com.renrinex.videodownloadermanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class Utils {

	// the market this build is for
	public static final String TARGET_MARKET = "GooglePlay";

	/**
	 * Not final, so tests can point it at a mounts file of their own.
	 */
	static String mountsFile = "/proc/mounts";

	/**
	 * Mount points of the mounted storage volumes; empty when /proc/mounts can't be read.
	 */
	public static ArrayList<File> getMounts() {
		ArrayList<File> mounts = new ArrayList<File>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(mountsFile));
			String line;
			while ((line = reader.readLine()) != null) {
				// device, mount point, file system, options
				String[] parts = line.split(" ");
				// A line needs at least three fields. The mount point needs something after
				// /storage/ or /mnt/, so a line like "/dev/vold /storage/AB12-34CD vfat rw 0 0" is
				// kept while tmpfs lines are dropped.
				if (parts.length > 2 && parts[2].matches("vfat|exfat|sdcardfs|fuse") && parts[1].matches("/(storage|mnt)/.+")) {
					mounts.add(new File(parts[1]));
				}
			}
			reader.close();
		}
		catch (IOException e) {
			Log.e("Utils", "mounts not readable", e);
		}
		return mounts;
	}

	/**
	 * Shows the disclaimer: accept stores false under "disclaimerFull", decline closes the activity.
	 */
	public static void alertboxDisclaimerFull(final Activity activity, final SharedPreferences.Editor editor) {
		new AlertDialog.Builder(activity)
		.setTitle(R.string.disclaimer_title)
		.setMessage(R.string.disclaimer_text)
		.setCancelable(false)
		.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				editor.putBoolean("disclaimerFull", false);
				// The value is written at once, so the next launch already sees it.
				editor.commit();
			}
		})
		.setNegativeButton(R.string.decline, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		})
		.show();
	}
}
