/*
 * Chooses a base storage path that ends in a slash: the external storage root when it is mounted,
 * otherwise the system data directory followed by "data/".
 */
package com.rentano.common;

import android.os.Environment;

public class StorageUtils {
	private static final LogSettings log = LoggerProvider.getLogger();
	
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static String getStoragePath() {
		String path = "";
		if (isExternalStorageMounted()) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/";
		} else {
			path = Environment.getDataDirectory().getAbsolutePath() + "/data/";
		}
		return path;
	}
}
