/*
 * Closes the friend picker when clicked and plays the base_left_in / right_out slide animation.
 */
package com.rentano.android.plate;

import android.view.View;

import com.rentano.android.R;

class BackClickListener implements View.OnClickListener {

	final PushAtFriendsActivity activity;

	BackClickListener(PushAtFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
	}

}
