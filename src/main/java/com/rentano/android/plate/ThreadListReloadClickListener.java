/*
 * Re-runs the activity's initDisplay on click; ThreadListRetryClickListener does exactly the same.
 */
package com.rentano.android.plate;

import android.view.View;

class ThreadListReloadClickListener implements View.OnClickListener {
	final ForumThreadListActivity activity;

	ThreadListReloadClickListener(ForumThreadListActivity paramForumThreadListActivity) {
		this.activity = paramForumThreadListActivity;
	}

	@Override
	public void onClick(View paramView) {
		this.activity.initDisplay();
	}
}
