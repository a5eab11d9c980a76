/*
 * Two static, mutable lists of progress cells and file records that any class in the app can read
 * and change.
 */
package com.renrinex.videodownloadermanager;

import java.util.ArrayList;

public class Global {
	public static ArrayList<ProgressCellInfo> gCellList = new ArrayList<ProgressCellInfo>();
	public static ArrayList<FileInfo> gFileList = new ArrayList<FileInfo>();
}
