/*
 * Confirm button of the more screen's clear-cache dialog: it ignores the dialog and which button
 * was pressed, and calls the activity's startClearCache.
 */
package com.rentano.android.more;

import android.content.DialogInterface;

class MoreDialogClickListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	MoreDialogClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startClearCache();
	}
}
