/*
 * Opens the user home of the author of the post at the captured position, passing the author's id,
 * name and face.
 */
package com.rentano.android.plate;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
final PushForumPostActivity.PostListAdapter owner;

	private final int position;

		ForwardClickListener(PushForumPostActivity.PostListAdapter owner, final int position) {
			this.owner = owner;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The position is fixed at construction, so it must still index the same post when
			// tapped.
			owner.activity.openUserHome(owner.activity.posts.get(position).getAuthorId(), owner.activity.posts.get(position)
					.getAuthor(), owner.activity.posts
					.get(position).getAuthorFace());

		}
	}
