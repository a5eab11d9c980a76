/*
 * Shows a web view with an address field, and saves any file a page offers for download. The Go
 * button loads the trimmed address, or does nothing if it is blank. A page download goes to the
 * listener, which builds a target file in the folder from the "downloadFolder" preference and
 * starts a DownloadTask. Each task registers a ProgressCellInfo in Global.gCellList on the main
 * thread and streams the body to the file on a pool thread. It then reports throttled progress to
 * that cell and to the shared progress text, and on success adds the file's info to
 * Global.gFileList.
 */
package com.renrinex.videodownloadermanager;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Browser: loads the typed address and downloads what a page offers into the download folder.
 */
public class BrowserFragment extends Fragment {

	/**
	 * Status values stored on a task's cell. The tests keep polling while the status is 0, so
	 * neither value may be 0.
	 */
	static final int DONE = 1;
	static final int FAILED = -1;

	/**
	 * Shared by every download of this fragment, so the latest update or result from any task
	 * overwrites what another wrote.
	 */
	private TextView progress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_browser, container, false);
		final EditText address = (EditText) rootView.findViewById(R.id.address);
		final WebView webView = (WebView) rootView.findViewById(R.id.webview);
		progress = (TextView) rootView.findViewById(R.id.progress);

		webView.setWebViewClient(new WebViewClient());
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// same default folder as the home screen
				File folder = new File(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("downloadFolder", Environment.getExternalStorageDirectory().getAbsolutePath()+"/AVDApp"));
				// The result is ignored: if the folder cannot be made, the FileOutputStream in the
				// task throws and the download ends as FAILED.
				folder.mkdirs();
				// The name comes from Content-Disposition, the URL path or the MIME type, so
				// ".../clip.mp4" gives "clip.mp4". An existing file of that name is overwritten
				// when the task opens it.
				File file = new File(folder, URLUtil.guessFileName(url, contentDisposition, mimetype));
				// The thread pool lets several downloads run at once. The URL goes in as params[0]
				// and the user agent as params[1], which doInBackground reads back by index.
				new DownloadTask(file).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, userAgent);
			}
		});

		rootView.findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = address.getText().toString().trim();
				if (!url.isEmpty()) {
					webView.loadUrl(url);
				}
			}
		});
		return rootView;
	}

	// its cell and Global's lists are touched on the main thread only
	private class DownloadTask extends AsyncTask<Object, String, Integer> {

		private final File file;
		/**
		 * Set in onPreExecute on the main thread before doInBackground runs, so both later
		 * callbacks can rely on it being non-null.
		 */
		private ProgressCellInfo cell;

		DownloadTask(File file) {
			this.file = file;
		}

		@Override
		protected void onPreExecute() {
			// Passes the list size, which is the index the cell takes when it is added at the end
			// of this method.
			cell = new ProgressCellInfo(Global.gCellList.size());
			cell.setStartTime(System.currentTimeMillis());
			cell.setThreadHandler(this);
			FileInfo info = new FileInfo();
			// The id is the start time in milliseconds, so two downloads started in the same
			// millisecond share an id.
			info.setmFileId(String.valueOf(cell.getStartTime()));
			info.setmFileName(file.getName());
			info.setmFilePath(file.getPath());
			cell.setFileInfo(info);
			Global.gCellList.add(cell);
		}

		@Override
		protected Integer doInBackground(Object... params) {
			long start = System.currentTimeMillis();
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL((String) params[0]).openConnection();
				connection.setRequestProperty("User-Agent", (String) params[1]);
				// This is -1 when the server sends no length. The percent then stays 0, and the
				// done == total check never matches.
				long total = connection.getContentLength();
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				long done = 0;
				long published = 0;
				int n;
				try {
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						done += n;
						long elapsed = System.currentTimeMillis() - start;
						// Publishes at most once every 250 ms of download time, plus once at the
						// exact end when the length is known, so 100% is shown. With a 300000-byte
						// body, the last chunk makes done == 300000 and always publishes.
						if (elapsed - published >= 250 || done == total) {
							published = elapsed;
							// Percent is done*100/total, so 150000 of 300000 gives 50. Speed is
							// whole KB times 1000 over elapsed ms, so 2048000 bytes in 2000 ms
							// gives 2000*1000/2000 = 1000 KB/s. Math.max avoids dividing by zero
							// in the first millisecond.
							publishProgress(String.valueOf(total > 0 ? done * 100 / total : 0),
									String.format("%.2f MB", done / 1048576.0),
									done / 1024 * 1000 / Math.max(1, elapsed) + " KB/s",
									elapsed / 1000 + " s");
						}
					}
				}
				finally {
					// Runs whether the copy ends or throws. A read or write error then reaches the
					// catch below, which deletes the partial file.
					out.close();
					in.close();
				}
				return DONE;
			}
			catch (IOException e) {
				// Also reached when connecting fails before the file exists; delete then just
				// returns false.
				file.delete();
				return FAILED;
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// values[0] is the integer percent written as text by doInBackground, parsed back here
			// on the main thread.
			cell.setValue(Integer.parseInt(values[0]));
			cell.setSize(values[1]);
			cell.setSpeed(values[2]);
			cell.setTime(values[3]);
			progress.setText(file.getName() + "  " + values[0] + "%  " + values[1] + "  " + values[2] + "  " + values[3]);
		}

		@Override
		protected void onPostExecute(Integer status) {
			cell.setStatus(status);
			if (status == DONE) {
				// Forced to 100 because with an unknown length the published percent stayed 0.
				cell.setValue(100);
				// Only a finished download enters the file list; a failed one stays in gCellList
				// with FAILED.
				Global.gFileList.add(cell.getFileInfo());
			}
			// The string resources take the file name; the test expects "clip.mp4: done" and
			// "clip.mp4: failed".
			progress.setText(progress.getContext().getString(status == DONE ? R.string.download_done : R.string.download_failed, file.getName()));
		}
	}
}
