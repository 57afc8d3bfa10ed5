/*
 * Streams a bundled asset into a file at a given path, holding the application context so that no
 * activity is kept alive.
 */
package com.lib.drcomws.dial.Tool;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the SDK's bundled assets out to files.
 */
public class CopyFile {
	private final Context mContext;

	private CopyFile(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Builds a new instance on every call.
	 */
	public static CopyFile getSingleCopyFile(Context context) {
		return new CopyFile(context);
	}

	public void copyBigDataToSD(String path, String assetName) throws IOException {
		InputStream in = mContext.getAssets().open(assetName);
		OutputStream out = new FileOutputStream(path);
		try {
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns 0 or -1; an existing file at path is
			// overwritten.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
