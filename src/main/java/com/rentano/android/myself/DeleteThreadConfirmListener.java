/*
 * When the dialog's positive button is pressed, the activity's DeleteThreadTask starts with
 * "delete_thread" plus the tid and favId of the threadList entry at the stored position.
 */
package com.rentano.android.myself;

import android.content.DialogInterface;

class DeleteThreadConfirmListener implements DialogInterface.OnClickListener {
	final CancelFavLongClickListener listener;

	DeleteThreadConfirmListener(final CancelFavLongClickListener listener, final int pos) {
		this.listener = listener;
		position = pos;
	}

	/**
	 * This index into threadList is taken at long-press time and read again only at click time, so
	 * it must still point at the same thread then.
	 */
	private final int position;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 执行取消收藏
		this.listener.adapter.activity.new DeleteThreadTask().execute(new String[] { "delete_thread", this.listener.adapter.activity.threadList
				.get(position).getTid(), this.listener.adapter.activity.threadList.get(position).getFavId() });
	}
}
