// Stand-in for the unserved reactive directory chooser library: the folder the user chose.
package com.turhanoz.android.reactivedirectorychooser.event;

import java.io.File;

public class OnDirectoryChosenEvent {

	private final File file;

	public OnDirectoryChosenEvent(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
