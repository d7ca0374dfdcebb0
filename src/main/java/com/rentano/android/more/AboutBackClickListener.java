/*
 * Closes the about screen when the clicked view has the id back, replacing the default exit
 * animation with a left-in, right-out pair; clicks from any other view do nothing.
 */
package com.rentano.android.more;

import android.view.View;

import com.rentano.android.R;

class AboutBackClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutBackClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				activity.finish();
				activity.overridePendingTransition(R.anim.base_left_in,
						R.anim.right_out);
				break;

			default:
				break;
		}

	}
}
