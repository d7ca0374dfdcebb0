/*
 * Click handler that starts a new UploadTask on the upload activity each time it is clicked.
 */
package com.rentano.android;

import android.view.View;

class UploadClickListener implements View.OnClickListener {
	
	final UploadfileActivity activity;

	UploadClickListener(UploadfileActivity uploadfileActivity) {
		this.activity = uploadfileActivity;
	}

	@Override
	public void onClick(View v) {
		activity.new UploadTask().execute();
	}

}
