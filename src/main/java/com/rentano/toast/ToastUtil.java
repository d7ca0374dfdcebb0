/*
 * Shows a short toast with the given text, and does nothing when the context is null.
 */
package com.rentano.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static Toast toast;

	public static void showToast(Context context, String text) {
		if (context != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
	
}
