/*
 * Ensures a directory exists, returning true if it already existed or mkdirs created it, and false
 * for a null path.
 */
package com.rentano.common;

import java.io.File;

public class FileUtil {
    private static final LogSettings log = LoggerProvider.getLogger();

	public static boolean ensureDirectory(String directoryPath) {
		boolean result = false;
		if (directoryPath == null) {
			return false;
		}

		File path = new File(directoryPath);
		if (path.exists()) {
			result = true;
		} else {
			result = path.mkdirs();
		}
		return result;
	}
}
