// Stand-in for the unserved reactive directory chooser library: the chooser's host.
package com.turhanoz.android.reactivedirectorychooser.ui;

import com.turhanoz.android.reactivedirectorychooser.event.OnDirectoryCancelEvent;
import com.turhanoz.android.reactivedirectorychooser.event.OnDirectoryChosenEvent;

public interface OnDirectoryChooserFragmentInteraction {

	void onEvent(OnDirectoryChosenEvent event);

	void onEvent(OnDirectoryCancelEvent event);
}
