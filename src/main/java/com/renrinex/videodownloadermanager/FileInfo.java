/*
 * Holds one file's id, name and path. Each value stays null until its setter, whose name keeps the
 * m prefix, is called.
 */
package com.renrinex.videodownloadermanager;

public class FileInfo {
	private String mFileId;
	private String mFileName;
	private String mFilePath;
	public String getFileId() {
		return mFileId;
	}
	public String getFileName() {
		return mFileName;
	}
	public String getFilePath() {
		return mFilePath;
	}
	public void setmFileId(String mFileId) {
		this.mFileId = mFileId;
	}
	public void setmFileName(String mFileName) {
		this.mFileName = mFileName;
	} 
	public void setmFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

}
