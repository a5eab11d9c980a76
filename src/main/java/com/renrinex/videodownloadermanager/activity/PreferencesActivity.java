/*
 * Loads the preference screen from XML and attaches click handlers to its entries. The rating and
 * more-apps entries are wired only when Utils.TARGET_MARKET equals "GooglePlay". Each of them
 * tries a market: link first and falls back to the https store page when no app can handle it. The
 * folder entry opens a directory chooser.
 */
package com.renrinex.videodownloadermanager.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.renrinex.videodownloadermanager.R;
import com.renrinex.videodownloadermanager.Utils;

public class PreferencesActivity extends PreferenceActivity {

	protected SharedPreferences settings;
	private String PACKAGE_NAME;

	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		  
		addPreferencesFromResource(R.xml.preferences);
		PACKAGE_NAME = getApplicationContext().getPackageName();  

		// Outside this market the two store entries keep no click listener.
		if (Utils.TARGET_MARKET.equals("GooglePlay")) {
			Preference customRatePref = findPreference("customRate");  
			customRatePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {   
				@Override
				public boolean onPreferenceClick(Preference preference) {  	   	

					Intent i = null;
					// Both branches open the same store listing, whatever the package name is.
					if (PACKAGE_NAME.equals("com.renrinex.videodownloadermanager")) 
					{
						try {  	      
							i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.renrinex.videodownloadermanager")); 
							startActivity(i);  
						}  	      

						catch(ActivityNotFoundException  anfe) {
							// ActivityNotFoundException means no app handles market: links, so the
							// web page is opened in a browser.
							i = new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=com.renrinex.videodownloadermanager"));
							startActivity(i);
						}
					}
					else
					{
						try {  	      
							i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.renrinex.videodownloadermanager")); 
							startActivity(i);  	      
						}  	      

						catch(ActivityNotFoundException  anfe) { 								   
							i = new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=com.renrinex.videodownloadermanager"));
							startActivity(i);  

						}  
					}						
					return true;   
				}  						
			});  

			Preference customMorePref = findPreference("customMore");  
			customMorePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {   
	
			@Override
			public boolean onPreferenceClick(Preference preference) {  	   	

			try {
			// Searches the store for the publisher's apps, with the same web fallback as the
			// rating entry.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher"));   									 	
			startActivity(i);  	      
			}
			catch(ActivityNotFoundException  anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:ExamplePublisher")));
			}
			return true;   
			}  
			}); 

		}
		//END MARKET SECTION

		Preference custom=findPreference("folder");
		custom.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						try {
							// If starting this chooser throws, the reactive chooser is opened.
							startActivity(new Intent(getApplicationContext(), DirectoryChooserActivity.class));
						}
						catch (Exception e){
							//se DirectoryChooserActivity crasha mando in ReactiveDirectoryChooserActivity
							startActivity(new Intent(getApplicationContext(), ReactiveDirectoryChooserActivity.class));

						}

						// Returning false leaves the click unhandled, so the preference's default
						// handling also runs.
						return false;
					}

				});        

	}
}
