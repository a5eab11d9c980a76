// Stand-in for the unserved reactive directory chooser library: lists the folders of the current
// folder, goes into a tapped one or up through "..", and hands the chosen folder to its host.
package com.turhanoz.android.reactivedirectorychooser.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.turhanoz.android.reactivedirectorychooser.event.OnDirectoryCancelEvent;
import com.turhanoz.android.reactivedirectorychooser.event.OnDirectoryChosenEvent;

import java.io.File;
import java.util.Arrays;

public class DirectoryChooserFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private File current;
	private TextView path;
	private Button choose;
	private ArrayAdapter<String> adapter;

	public static DirectoryChooserFragment newInstance(File directory) {
		DirectoryChooserFragment fragment = new DirectoryChooserFragment();
		Bundle args = new Bundle();
		args.putSerializable("directory", directory);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		path = new TextView(getActivity());
		layout.addView(path);
		choose = new Button(getActivity());
		choose.setText(android.R.string.ok);
		choose.setOnClickListener(this);
		layout.addView(choose);
		Button cancel = new Button(getActivity());
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(this);
		layout.addView(cancel);
		ListView list = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		layout.addView(list);
		File start = (File) getArguments().getSerializable("directory");
		// a folder not made yet opens at its nearest existing parent
		while (!start.isDirectory() && start.getParentFile() != null) {
			start = start.getParentFile();
		}
		open(start);
		return layout;
	}

	private void open(File directory) {
		current = directory;
		path.setText(directory.getPath());
		adapter.clear();
		adapter.add("..");
		String[] names = directory.list();
		Arrays.sort(names);
		for (String name : names) {
			if (new File(directory, name).isDirectory()) {
				adapter.add(name);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File next = position == 0 ? current.getParentFile() : new File(current, adapter.getItem(position));
		if (next != null && next.list() != null) {
			open(next);
		}
	}

	@Override
	public void onClick(View v) {
		OnDirectoryChooserFragmentInteraction host = (OnDirectoryChooserFragmentInteraction) getActivity();
		if (v == choose) {
			host.onEvent(new OnDirectoryChosenEvent(current));
		}
		else {
			host.onEvent(new OnDirectoryCancelEvent());
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		((OnDirectoryChooserFragmentInteraction) getActivity()).onEvent(new OnDirectoryCancelEvent());
	}
}
