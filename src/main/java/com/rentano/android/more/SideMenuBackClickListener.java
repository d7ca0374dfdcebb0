/*
 * Back button of SideMenuActivity: any click finishes the activity with a left-in, right-out
 * animation, the same pair used when a right swipe closes that screen.
 */
package com.rentano.android.more;

import android.view.View;

import com.rentano.android.R;

class SideMenuBackClickListener implements View.OnClickListener {
	final SideMenuActivity activity;

	SideMenuBackClickListener(SideMenuActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	* @see android.view.View.OnClickListener#onClick(android.view.View)
	*/
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.base_left_in,
				  R.anim.right_out);
	}
}
