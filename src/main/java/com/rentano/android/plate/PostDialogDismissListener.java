/*
 * Dialog button handler that closes the dialog: cancel() runs first, so any cancel listener on it
 * fires, then dismiss().
 */
package com.rentano.android.plate;

import android.content.DialogInterface;

class PostDialogDismissListener implements DialogInterface.OnClickListener {
	final PostThreadActivity activity;

	PostDialogDismissListener(PostThreadActivity paramPostThreadActivity) {
		this.activity = paramPostThreadActivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.cancel();
		paramDialogInterface.dismiss();
	}
}
