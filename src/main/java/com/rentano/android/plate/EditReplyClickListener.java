/*
 * On tap, closes the open dialog, stores the chosen post's pid, the post itself and its index on
 * the activity, then opens the comment input in "w_comment" mode. The state is set before
 * openCommentInput runs.
 */
package com.rentano.android.plate;

import android.view.View;

class EditReplyClickListener implements View.OnClickListener {
final PushForumPostActivity.PostListAdapter owner;

	private final int position;

		EditReplyClickListener(PushForumPostActivity.PostListAdapter owner, final int position) {
			this.owner = owner;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			owner.activity.dismissDialog();
			owner.activity.commentTargetId = owner.activity.posts
					.get(position).getPid();
			owner.activity.currentPost = owner.activity.posts
					.get(position);
			owner.activity.pageOffset = position;
			owner.activity.openCommentInput("w_comment");

		}
	}
