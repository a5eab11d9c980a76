/*
 * Shows a directory chooser that opens at the saved download folder. Choosing a directory stores
 * its path under "downloadFolder" and restarts MainActivity. Cancelling just closes the activity.
 */
package com.renrinex.videodownloadermanager.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.turhanoz.android.reactivedirectorychooser.event.OnDirectoryCancelEvent;
import com.turhanoz.android.reactivedirectorychooser.event.OnDirectoryChosenEvent;
import com.turhanoz.android.reactivedirectorychooser.ui.DirectoryChooserFragment;
import com.turhanoz.android.reactivedirectorychooser.ui.OnDirectoryChooserFragmentInteraction;
import com.renrinex.videodownloadermanager.R;

import java.io.File;

public class ReactiveDirectoryChooserActivity extends AppCompatActivity implements OnDirectoryChooserFragmentInteraction
{

	File currentRootDirectory = Environment.getExternalStorageDirectory();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// On recreation the fragment manager restores the chooser, so adding it again would stack
		// a second copy.
		if (savedInstanceState == null)
		{
			addDirectoryChooserFragment();
		}
	}


	void addDirectoryChooserFragment()
	{
		// The default download folder here matches the home screen's, so both start from the same
		// place.
		getSupportFragmentManager().
		beginTransaction().
		addToBackStack("RDC").
		add(R.id.container,DirectoryChooserFragment.newInstance(new File(PreferenceManager.getDefaultSharedPreferences(this).getString("downloadFolder", Environment.getExternalStorageDirectory().getAbsolutePath()+"/AVDApp"))),"RDC").
		commit();
	}
	void addDirectoryChooserAsFloatingFragment()
	{
		DirectoryChooserFragment.newInstance(new File(PreferenceManager.getDefaultSharedPreferences(this).getString("downloadFolder", Environment.getExternalStorageDirectory().getAbsolutePath()+"/AVDApp"))).
		show(getSupportFragmentManager().
				beginTransaction(),"RDC");
	}

	@Override
	public void onEvent(OnDirectoryChosenEvent event)
	{
		File directoryChosenByUser = event.getFile();

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("downloadFolder", directoryChosenByUser.toString());
		// commit writes synchronously, so the new folder is saved before MainActivity starts and
		// reads it.
		editor.commit();					
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		// NEW_TASK is needed when starting from the application context; CLEAR_TOP removes the
		// activities above an existing MainActivity.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();

	}

	@Override
	public void onEvent(OnDirectoryCancelEvent onDirectoryCancelEvent)
	{
		// Cancelling leaves the saved folder unchanged.
		finish();
	}

}
