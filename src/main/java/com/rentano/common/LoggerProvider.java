/*
 * Lazily creates one shared LogSettings and resets its tag to CommonLog on every call.
 */
package com.rentano.common;

public class LoggerProvider {
	private static LogSettings logger = null;
	public static LogSettings getLogger() {
		if (null == logger) {
			logger = new LogSettings();
		}
		logger.setTag("CommonLog");
		return logger;
	}
}
