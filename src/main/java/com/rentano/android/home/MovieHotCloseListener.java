/*
 * Click listener that closes the MovieHotActivity it was built with by calling finish.
 */
package com.rentano.android.home;

import android.view.View;

class MovieHotCloseListener implements View.OnClickListener {
	final MovieHotActivity activity;

	MovieHotCloseListener(MovieHotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
