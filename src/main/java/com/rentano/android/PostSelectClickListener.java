/*
 * Handles a tap on one forum row in the post selector. It writes the row's title and forum id into
 * the activity's shared intent, then finishes that activity with RESULT_OK.
 */
package com.rentano.android;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentano.data.SubForum;

class PostSelectClickListener implements View.OnClickListener {

	final SelectPostExActivity.ForumExpandableAdapter adapter;
	private final TextView tv;
	private final SubForum post;

	PostSelectClickListener(SelectPostExActivity.ForumExpandableAdapter adapter, TextView tv, SubForum post) {
		this.adapter = adapter;
		this.tv = tv;
		this.post = post;
	}

	public void onClick(View v) {
		// The title comes from the TextView's displayed text, not from the SubForum.
		adapter.activity.intent.putExtra("selpost_title", tv.getText().toString());
		adapter.activity.intent.putExtra("selpost_fid", post.getFid());
		adapter.activity.finishWithResult(Activity.RESULT_OK, adapter.activity.intent);
	}

}
