/*
 * Click handler that closes the PictureMainActivity by finishing it.
 */
package com.rentano.android.home;

import android.view.View;

class PictureMainCloseListener implements View.OnClickListener {
	
	final PictureMainActivity activity;
	
	PictureMainCloseListener(PictureMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
