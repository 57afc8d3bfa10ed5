/*
 * Builds paths under a Drcom folder on external storage, creating the subfolder and an empty file
 * when they do not exist. getFilePath names the file after the current local time, while newFile
 * takes the name from the caller; both return the full path as a string.
 */
package com.lib.drcomws.dial.Tool;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 创建logfile
 * 
 */
public class LogfileTool {

	public String getFilePath(String name) {
		String filenameTimeline = "";
		String filenameFolder = Environment.getExternalStorageDirectory()
				.toString()
				+ "/Drcom/"
				+ name + "/";// 存放路径
		File mFile;// 文件夹路径
		File mFileTxt; // 文件名字

		Calendar mCal = Calendar.getInstance();

		int hour = mCal.get(Calendar.HOUR_OF_DAY);// 获取小时
		int minute = mCal.get(Calendar.MINUTE);// 获取分钟
		int day = mCal.get(Calendar.DATE);// 获取日
		int year = mCal.get(Calendar.YEAR); // 获取年
		// Calendar.MONTH counts from zero, hence the +1.
		int month = mCal.get(Calendar.MONTH)+1; // 获取月

		// Pads each field to two digits, so minute 5 becomes 05 and month index 2 (+1) becomes 03,
		// giving yyyyMMddHHmm.txt. Calls within the same minute return the same file.
		DecimalFormat df = new DecimalFormat("00");
		String strTime = df.format(year) + df.format(month) + df.format(day)
				+ df.format(hour) + df.format(minute) + ".txt";
		filenameTimeline = strTime;// 文件名称

		mFile = new File(filenameFolder);
		mFileTxt = new File(filenameFolder + filenameTimeline);
		// Creation errors are swallowed, so the returned path may name a file that does not exist.
		try {
			if (!mFile.exists()) {
				mFile.mkdirs();
			}
			if (!mFileTxt.exists()) {
				mFileTxt.createNewFile();
			}
		} catch (Exception e) {
		}

		return filenameFolder + filenameTimeline;

	}

	public String newFile(String folderName, String fileName) {
		String filenameTimeline = "";

		String filenameFolder = Environment.getExternalStorageDirectory()
				.toString()
				+ "/Drcom/"
				+ folderName + "/";// 存放路径
		File mFile;// 文件夹路径
		File mFileTxt; // 文件名字

		filenameTimeline = fileName;// 文件名称

		mFile = new File(filenameFolder);
		mFileTxt = new File(filenameFolder + filenameTimeline);
		// Same creation steps as getFilePath; an existing file is left untouched, not truncated.
		try {
			if (!mFile.exists()) {
				mFile.mkdirs();
			}
			if (!mFileTxt.exists()) {
				mFileTxt.createNewFile();
			}
		} catch (Exception e) {
		}

		return filenameFolder + filenameTimeline;

	}
}
