package com.rentano.common;

import android.content.Context;

import java.io.File;

/**
 * Cache folders below the storage root (StorageUtils.getStoragePath()).
 */
public class CacheUtils {

	/** The folder relPath below the storage root, created when missing. */
	public static File getCacheFile(String relPath) {
		String path = StorageUtils.getStoragePath() + relPath;
		FileUtil.ensureDirectory(path);
		return new File(path);
	}

	/** Deletes everything inside the folder relPath; true when nothing is left. */
	public static boolean clearDirectory(Context context, String relPath) {
		return deleteContents(new File(StorageUtils.getStoragePath() + relPath));
	}

	private static boolean deleteContents(File dir) {
		boolean ok = true;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					ok &= deleteContents(file);
				}
				ok &= file.delete();
			}
		}
		return ok;
	}
}
