/*
 * Back button for the thread list: it finishes the activity, then sets the slide-out transition,
 * which Android applies when called right after finish().
 */
package com.rentano.android.plate;

import android.view.View;

import com.rentano.android.R;

class ThreadListBackClickListener implements View.OnClickListener {
	final ForumThreadListActivity activity;

	ThreadListBackClickListener(ForumThreadListActivity paramForumThreadListActivity) {
		this.activity = paramForumThreadListActivity;
	}

	@Override
	public void onClick(View paramView) {
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
	}
}
