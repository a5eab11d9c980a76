// Stand-in for the unserved reactive directory chooser library: the user cancelled the chooser.
package com.turhanoz.android.reactivedirectorychooser.event;

public class OnDirectoryCancelEvent {
}
