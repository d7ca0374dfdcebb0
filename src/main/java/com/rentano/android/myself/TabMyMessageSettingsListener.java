/*
 * Click handler that opens the ExitFromSettings screen on top of the profile tab. It passes no
 * extras and leaves the current activity running beneath.
 */
package com.rentano.android.myself;

import android.content.Intent;
import android.view.View;

import com.rentano.android.login.ExitFromSettings;

class TabMyMessageSettingsListener implements View.OnClickListener {
	final TabMyMessageActivity activity;

	TabMyMessageSettingsListener(TabMyMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(this.activity, ExitFromSettings.class);
		this.activity.startActivity(intent);
	}
}
