/*
 * Shared static log level and on/off switch, plus a tag kept on each instance.
 */
package com.rentano.common;

import android.util.Log;

public class LogSettings {
	public static int logLevel = Log.VERBOSE;
	
	public static boolean enabled=true;
	
	public void setTag(String tag) {
		this.tag = tag;
	}

	private String tag = "CommonLog";
}
