/*
 * Starts CommentListActivity for the post at the captured position, passing that post in a Bundle
 * under "userReplyListDatas".
 */
package com.rentano.android.plate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

class ReplyCommentClickListener implements View.OnClickListener {
final PushForumPostActivity.PostListAdapter owner;

	private final int position;

		ReplyCommentClickListener(final PushForumPostActivity.PostListAdapter owner, final int position) {
			this.owner = owner;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The intent is kept in the activity's intent field as well as being used here.
			owner.activity.intent = new Intent(owner.activity,
					CommentListActivity.class);
			Bundle bundle = new Bundle();
			// The post must implement Serializable, or this cast throws ClassCastException.
			bundle.putSerializable("userReplyListDatas",
					(Serializable) owner.activity.posts.get(position));

			owner.activity.intent.putExtras(bundle);
			owner.activity.startActivity(owner.activity.intent);

		}
	}
