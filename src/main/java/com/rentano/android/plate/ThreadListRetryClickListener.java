/*
 * Re-runs ForumThreadListActivity.initDisplay on click, just as ThreadListReloadClickListener
 * does.
 */
package com.rentano.android.plate;

import android.view.View;

class ThreadListRetryClickListener implements View.OnClickListener {
	final ForumThreadListActivity activity;

	ThreadListRetryClickListener(ForumThreadListActivity paramForumThreadListActivity) {
		this.activity = paramForumThreadListActivity;
	}

	@Override
	public void onClick(View paramView) {
		this.activity.initDisplay();
	}
}
