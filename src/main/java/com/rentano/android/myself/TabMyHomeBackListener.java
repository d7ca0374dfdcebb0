/*
 * Back button handler that closes the home activity and plays a slide animation.
 * overridePendingTransition comes right after finish() so the animation applies to this exit.
 */
package com.rentano.android.myself;

import android.view.View;

import com.rentano.android.R;

class TabMyHomeBackListener implements View.OnClickListener {
	final TabMyHomeActivity activity;

	TabMyHomeBackListener(TabMyHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
	}
}
