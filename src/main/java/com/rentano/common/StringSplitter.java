/*
 * Splits a string on each occurrence of a literal delimiter into a Vector, keeping empty pieces;
 * null or empty input gives an empty Vector.
 */
package com.rentano.common;

import java.util.Vector;

public class StringSplitter {

	public static Vector split(String string, String delimiter) {
		Vector result = new Vector();

		if (string == null || string.length() <= 0) {
			return result;
		}

		int delimLength = delimiter.length();

		int pos = string.indexOf(delimiter);
		while (pos >= 0) {
			result.addElement(string.substring(0, pos));
			string = string.substring(pos + delimLength);
			pos = string.indexOf(delimiter);
		}
		// The remainder is always added, so "a,b," split on "," gives a, b and an empty string.
		result.addElement(string);

		return result;
	}
}
