/*
 * Makes the base chooser activity add its chooser fragment as a floating dialog.
 */
package com.renrinex.videodownloadermanager.activity;

/**
 * The reactive chooser, shown floating.
 */
public class DirectoryChooserActivity extends ReactiveDirectoryChooserActivity {

	@Override
	void addDirectoryChooserFragment() {
		addDirectoryChooserAsFloatingFragment();
	}
}
