package com.rentano.common;

import java.util.regex.Pattern;

/**
 * String checks used around push messages and the push alias.
 */
public class NetworkChecker {

	/** True for null, empty or blank text. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** A push alias may hold only Chinese characters, letters, digits, '_' and '-'. */
	public static boolean isValidTagAndAlias(String s) {
		return Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$").matcher(s).matches();
	}
}
