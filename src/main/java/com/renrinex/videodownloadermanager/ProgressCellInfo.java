package com.renrinex.videodownloadermanager;

import android.os.AsyncTask;

/**
 * State of one row in the progress list: position, progress, status, timing text and the task
 * doing the download.
 */
public class ProgressCellInfo {
	private int mPos;	// position for the progress list
	private int mValue;
	private int mStatus;
	private long mStartTime;
	private String mSpeed;
	private String mSize;
	private String mTime;
	private FileInfo		mFileInfo;
	private AsyncTask<Object, String, Integer> mThread;

	/**
	 * Status, speed, size, time and file info start unset (0 or null) until their setters are
	 * called.
	 */
	public ProgressCellInfo(int pos) {
		mStartTime = 0;
		mThread = null;
		mValue = 0;
		mPos = pos;
	}
	
	/**
	 * set the handle of the thread
	 */
	public void setThreadHandler(AsyncTask<Object, String, Integer> handle) {
		mThread = handle;
	}
	
	/**
	 * get the handle of the thread
	 */
	public AsyncTask<Object, String, Integer> getThreadHandler() {
		return mThread;
	}
	
	/**
	 * set the current progress of the cell
	 */
	public void setValue(int value) {
		mValue = value;
	}
	
	/**
	 * get the current progress of the cell
	 */
	public int getValue() {
		return mValue;
	}

	/**
	 * set the start time of the thread
	 */
	public void setStartTime(long time) {
		mStartTime = time;
	}

	/**
	 * get the start time of the thread
	 */
	public long getStartTime() {
		return mStartTime;
	}
		
	/**
	 * set the status of the cell
	 */
	public void setStatus(int status) {
		mStatus = status;
	}
	
	/**
	 * get the progress status of the cell
	 */
	public int getStatus() {
		return mStatus;
	}
	
	/**
	 * set the download speed
	 */
	public void setSpeed(String speed) {
		mSpeed = speed;
	}
	
	/**
	 * Get the download speed
	 */
	public String getSpeed() {
		return mSpeed;
	}
	
	/**
	 * set the file size of the destination file
	 */
	public void setSize(String size) {
		mSize = size;
	}

	/**
	 * get the file size of the destination file
	 */
	public String getSize() {
		return mSize;
	}
	
	/**
	 * set the download time
	 */
	public void setTime(String time) {
		mTime = time;
	}

	/**
	 * get the download time
	 */
	public String getTime() {
		return mTime;
	}
	
	/**
	 * set the file information
	 */
	public void setFileInfo(FileInfo info) {
		mFileInfo = info;
	}
	
	/**
	 * get the file information
	 */
	public FileInfo getFileInfo() {
		return mFileInfo;
	}
}
