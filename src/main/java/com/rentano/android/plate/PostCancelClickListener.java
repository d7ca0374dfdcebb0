/*
 * Dialog button handler that finishes PostThreadActivity, whichever button index it receives.
 */
package com.rentano.android.plate;

import android.content.DialogInterface;

class PostCancelClickListener implements DialogInterface.OnClickListener {
	final PostThreadActivity activity;

	PostCancelClickListener(PostThreadActivity paramPostThreadActivity) {
		this.activity = paramPostThreadActivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.finish();
	}
}
