/*
 * Shows one result dialog at a time through a static slot, plus short toasts. showResultDialog
 * first dismisses any dialog still held in the slot, then stores and shows the new one.
 */
package com.rentano.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Result dialog and toast of the QQ sign-in.
 */
public class DialogUtil {

	private static Dialog dialog;

	public static void showResultDialog(Context context, String msg, String title) {
		dismissDialog();
		final Dialog shown = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setNegativeButton("知道了", null).create();
		shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// The check stops an older dialog's late dismiss callback from clearing the slot
				// after a newer dialog has taken it.
				if (dialog == shown) {
					dialog = null;
				}
			}
		});
		dialog = shown;
		dialog.show();
	}

	public static void toastMessage(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
