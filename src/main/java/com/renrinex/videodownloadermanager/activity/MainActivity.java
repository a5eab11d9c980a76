/*
 * Sets the main layout and adds the home fragment to its container on first creation only. On
 * recreation the fragment manager restores the existing fragment, so adding again would stack a
 * second copy.
 */
package com.renrinex.videodownloadermanager.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renrinex.videodownloadermanager.HomeFragment;
import com.renrinex.videodownloadermanager.R;

/**
 * The start: holds the container that shows the home screen.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
		}
	}
}
