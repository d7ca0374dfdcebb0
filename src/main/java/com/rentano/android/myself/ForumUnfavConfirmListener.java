package com.rentano.android.myself;

import android.content.DialogInterface;

import com.rentano.data.ThreadItem;

class ForumUnfavConfirmListener implements DialogInterface.OnClickListener {
	final ForumUnfavClickListener listener;

	ForumUnfavConfirmListener(final ForumUnfavClickListener forumUnfavClickListener, ThreadItem threadItem) {
		this.listener = forumUnfavClickListener;
		item = threadItem;
	}

	private final ThreadItem item;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Replaced only when the removal is confirmed. It holds this item so that removal is by
		// object, not by position.
		this.listener.adapter.activity.handler = new ForumUnfavHandler(this.listener, item);
		// Sends the forum_floor action with the forum id and fav id of the item captured at click
		// time.
		this.listener.adapter.activity.new FavoriteLoadTask().execute(new String[] { "forum_floor", item.getTid(),
				item.getFavId() });
	}
}
