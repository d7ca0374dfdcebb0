/*
 * Holds a helper that creates and shows a progress dialog and two password-style string checks.
 * One check tests whether every character of a string is the same. The other tests whether a
 * string is made only of digits that each go up by one.
 */
package com.rentano.common;

import android.app.ProgressDialog;
import android.content.Context;

public class CommonUtils {
	// 等待条
	public static ProgressDialog createProgressDialog(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable) {

		// The dialog is shown before it is returned, so the caller must dismiss it.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(null);
		dialog.show();
		return dialog;

	}

	public static void debugLog(String debugTag, String errorMsg) {
	};

	// 是否全是相同的字符
	public static boolean isAllSameChar(String str) {
		// Expects a non-empty string, because it reads charAt(0) first.
		char c = str.charAt(0);
		for (int i = 0; i < str.length(); i++) {
			if (c != str.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	// 是否是连续的数字
	public static boolean isSequentialDigits(String str) {
		boolean isSequential = true;
		// 是否数字
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				isSequential = false;
				break;
			}
		}
		// 是否连续
		if (isSequential) {
			for (int i = 0; i < str.length(); i++) {
				if (i > 0) {
					int d1 = Integer.parseInt(str.charAt(i) + "");
					int d2 = Integer.parseInt(str.charAt(i - 1) + "");
					if (d1 != d2 + 1) {
						isSequential = false;
						break;
					}
				}
			}
		}
		return isSequential;
	}

}
