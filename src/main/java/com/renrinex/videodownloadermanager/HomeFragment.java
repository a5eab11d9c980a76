/*
 * Builds the home screen: two floating buttons open the browser fragment or the preferences
 * screen, and the layout shows the download folder plus free and used space for internal storage
 * and, when one is found, an external volume. Sizes are measured in hundredths of a GB, so each
 * figure is cast to int and divided by 100.0 to get two decimals. After the layout is filled, the
 * disclaimer check runs. The rings show used space, which is 100 minus the free percentage.
 */
package com.renrinex.videodownloadermanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.timqi.sectorprogressview.ColorfulRingProgressView;
import com.renrinex.videodownloadermanager.activity.PreferencesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class HomeFragment extends Fragment {


	/**
	 * Rings for internal and external usage; each is set from a percentage in 0 to 100.
	 */
	ColorfulRingProgressView internalcprv,externalcprv;

	private SharedPreferences settings;
	private String folderString;
	/**
	 * Volume measured when no external card entry is found but external storage is reported
	 * available.
	 */
	private File folderFile;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);

		//FOREGROUND aggiungo un OnClickListener al floating button
		rootView.findViewById(R.id.fab_browser).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

				// Replacing the container's content swaps this fragment out for the browser, which
				// can later be found by the tag "BROWSER".
				fragmentTransaction.replace(R.id.container, new BrowserFragment(), "BROWSER");

				fragmentTransaction.commit(); 

			}
		}); 

		//aggiungo un OnClickListener al floating button delle preferenze
		rootView.findViewById(R.id.fab_settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preferences screen is a separate activity, so it runs on top of this one and
				// not inside the container.
				Intent i = new Intent(getActivity(), PreferencesActivity.class);
				startActivity(i);
			}
		});

		TextView folder=(TextView)rootView.findViewById(R.id.folder);

		TextView textFreeInternalSpace=(TextView)rootView.findViewById(R.id.textFreeInternalSpace);            
		TextView internalSpace=(TextView)rootView.findViewById(R.id.internalSpace);
		internalcprv = (ColorfulRingProgressView) rootView.findViewById(R.id.progress1);

		TextView textFreeExternalSpace=(TextView)rootView.findViewById(R.id.textFreeExternalSpace);
		TextView externalSpace=(TextView)rootView.findViewById(R.id.externalSpace);
		externalcprv = (ColorfulRingProgressView) rootView.findViewById(R.id.progress2);    


		// An entry keyed "externalSdCard" takes priority over the mount-based guess made below.
		Map<String, File> externalLocations = ExternalStorage.getAllStorageLocations();
		File externalSdCard = externalLocations.get("externalSdCard");   
		// Stays null before KitKat or if getMounts throws, which sends the later branch to primary
		// external storage.
		ArrayList<File> fileA = null;
		Boolean isExtSD = ExternalStorage.isAvailable();


		String path = "";
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

				fileA = Utils.getMounts();
				// la radice del volume viene presa dall'ultima cartella restituita
				File[] files = getActivity().getExternalFilesDirs(null);

				// Each pass overwrites path, so the last directory wins; cutting at "/Android"
				// keeps the volume root, e.g. "/storage/X/Android/data/app/files" gives
				// "/storage/X".
				for (File file1 : files) {
					path = file1.getPath().split("/Android")[0];
				}
			} 
		}
		catch (Exception e) {
			// Any exception here is only logged; path keeps whatever value it reached, possibly
			// the empty string.
			Log.e("SD ", "SD NOT FOUND");
		}

		settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Same key and default as the directory chooser, so both read the same folder when nothing
		// is saved.
		folderString = settings.getString("downloadFolder", Environment.getExternalStorageDirectory().getAbsolutePath()+"/AVDApp");


		//calcola e scrive spazio disponibile interno
		internalSpace.setText((int)getAvailableInternalMemorySize()/100.0+" Gb  \n("+(int) ( getAvailableInternalMemorySize() * 100.0 /  getTotalInternalMemorySize())+"%)");        
		// Example: 30 free of 120 total gives 25% free, so the ring shows 75.
		internalcprv.setPercent(100-(int) ( getAvailableInternalMemorySize() * 100.0 /  getTotalInternalMemorySize()));


		//calcola e scrive spazio disponibile esterno
		if (externalSdCard != null) {

			// External views are made visible only in these branches; the internal ones are always
			// filled.
			textFreeExternalSpace.setVisibility(rootView.VISIBLE);
			externalSpace.setVisibility(rootView.VISIBLE);
			externalcprv.setVisibility(rootView.VISIBLE);  

			// 1024*1024*10.24 bytes is one hundredth of a GB, so 5 GB free gives 500 and shows as
			// 5.0 Gb.
			double gigaAvailableExternal = externalSdCard.getFreeSpace()/( ((1024f* 1024f ) )*10.24);
			double gigaTotalExternal = externalSdCard.getTotalSpace() / ( ((1024f* 1024f ) )*10.24);        	
			externalcprv.setPercent(100-(int) ( gigaAvailableExternal * 100.0 /  gigaTotalExternal));
			externalSpace.setText((int) gigaAvailableExternal/100.0+" Gb \n("+(int) ( gigaAvailableExternal * 100.0 /  gigaTotalExternal)+"%)");
		}
		else{

			if (isExtSD.equals(true)) {

				//SD DETECTED
				textFreeExternalSpace.setVisibility(rootView.VISIBLE);
				externalSpace.setVisibility(rootView.VISIBLE);
				externalcprv.setVisibility(rootView.VISIBLE);  
				// Two or more mounts are taken to mean a separate card, so the volume root derived
				// from the files dirs is measured.
				if ((fileA != null) && (fileA.size() >= 2)) {
					folderFile = new File(path);  
				} 
				else{ 
					//NO SD 
					folderFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()); 
				}

				double gigaAvailableExternal = folderFile.getFreeSpace()/( ((1024f* 1024f ) )*10.24) ;
				double gigaTotalExternal = folderFile.getTotalSpace() / ( ((1024f* 1024f ) )*10.24);        	
				// A volume that reports zero total and zero free is treated as missing, and no
				// percentage is computed.
				if ( (gigaTotalExternal==0.0) && (gigaAvailableExternal==0.0) ) {
					externalSpace.setText("No SD Card available");   
				}
				else{
					externalcprv.setPercent(100-(int) ( gigaAvailableExternal * 100.0 /  gigaTotalExternal));
					externalSpace.setText((int) gigaAvailableExternal /100.0+" Gb \n("+(int) ( gigaAvailableExternal * 100.0 /  gigaTotalExternal)+"%)");   
				}
			}
		}

		folder.setText(folderString);	
		// Runs after the views are set up, so the disclaimer appears over a filled screen.
		controllaVisita();

		return rootView;
	}

	/**
	 * Calcola lo spazio disponibile interno 
	 * @return il valore dello spazio libero in centesimi di GB
	 */
	public static double getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// Block size and count are widened to long before multiplying, so the byte total is
		// computed in long arithmetic.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Divides bytes by 10.24 MB to give hundredths of a GB, matching the external figures.
		return (availableBlocks * blockSize)/( ((1024f* 1024f ) )*10.24);        	

	}
	/**  Calcola lo spazio totale interno
	 * 
	 * @return il valore dello spazio totale in centesimi di GB
	 */
	public static double getTotalInternalMemorySize() {

		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// Same units as the free-space method, so their ratio times 100 gives a percentage.
		return (totalBlocks * blockSize) /( ((1024f* 1024f ) )*10.24); 

	}



	/**
	 * Controllo se l'utente ha accettato il disclaimer se lo avesse accettato
	 * non riapparirebbe piu'
	 */
	private void controllaVisita() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = settings.edit();

		// A missing key counts as true, so the disclaimer shows on first run until the preference
		// is stored as false.
		if (settings.getBoolean("disclaimerFull", true)) {
			Utils.alertboxDisclaimerFull(getActivity(), editor);
		}
	}

}
