/*
 * Handles the popup row tap by dismissing the adapter's dialog, then opening the reply list of the
 * author of the reply at the captured position. The reply entry is cast to PostItem to read the
 * author's id and name.
 */
package com.rentano.android.plate;

import android.view.View;

class PopupItemClickListener implements View.OnClickListener {
final PopupClickListener owner;
	private final int position;

	PopupItemClickListener(PopupClickListener owner, final int position) {
		this.owner = owner;
		this.position = position;
	}

		@Override
		public void onClick(View v) {
			owner.owner.dialog.dismiss();
			owner.owner.activity.openUserReplies(
					((com.rentano.data.PostItem)owner.owner.activity.replies.get(position)).getAuthorId(),
					((com.rentano.data.PostItem)owner.owner.activity.replies.get(position)).getAuthor());

		}
	}
