/*
 * A click listener that starts the same stored intent from the given activity each time it is
 * clicked.
 */
package com.rentano.common;

import android.content.Intent;
import android.view.View;

class IntentStarterListener implements View.OnClickListener {
	private final Intent intent;
	final BaseActivity activity;
	
	IntentStarterListener(BaseActivity activity,Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}
	
	@Override public void onClick(View v) {
		activity.startActivity(intent);
	}
}
