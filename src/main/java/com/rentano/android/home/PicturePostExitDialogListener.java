/*
 * Dialog button handler that finishes the PicturePostActivity, whichever button index it receives.
 */
package com.rentano.android.home;

import android.content.DialogInterface;

class PicturePostExitDialogListener implements DialogInterface.OnClickListener {

	final PicturePostActivity activity;
	
	PicturePostExitDialogListener(PicturePostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
