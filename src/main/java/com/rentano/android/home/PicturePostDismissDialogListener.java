/*
 * Dialog button handler that closes the dialog by cancelling and then dismissing it, while the
 * PicturePostActivity stays open.
 */
package com.rentano.android.home;

import android.content.DialogInterface;

class PicturePostDismissDialogListener implements DialogInterface.OnClickListener {

	final PicturePostActivity activity;
	
	PicturePostDismissDialogListener(PicturePostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		dialog.dismiss();
	}

}
