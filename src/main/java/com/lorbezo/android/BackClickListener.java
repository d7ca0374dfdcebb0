package com.lorbezo.android;

import android.view.View;

/**
 * The map screen's back button: closes it.
 */
class BackClickListener implements View.OnClickListener {
	final IllegalMapActivity activity;

	BackClickListener(IllegalMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
