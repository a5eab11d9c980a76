package com.renrinex.videodownloadermanager;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ExternalStorage {

	// "sdCard" is primary storage; "externalSdCard" a card mounted beside it, if any
	public static Map<String, File> getAllStorageLocations() {
		// "sdCard" is always present, while "externalSdCard" may be absent.
		Map<String, File> locations = new HashMap<String, File>();
		File sdCard = Environment.getExternalStorageDirectory();
		locations.put("sdCard", sdCard);
		for (File mount : Utils.getMounts()) {
			// primary storage's own mount and its emulated views are not a card
			if (!sdCard.getPath().startsWith(mount.getPath()) && !mount.getPath().endsWith("emulated")) {
				// When several mounts qualify, the last one read wins.
				locations.put("externalSdCard", mount);
			}
		}
		return locations;
	}

	public static boolean isAvailable() {
		// Read-only storage also counts as available.
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}
}
