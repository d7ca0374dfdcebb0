/*
 * Handles message 16 by building a fresh ReplyAdapter for the activity and attaching it to the
 * reply list view. Every other what value is ignored.
 */
package com.rentano.android.plate;

import android.os.Handler;
import android.os.Message;

class ReplyListHandler extends Handler {
 final ReplyPageListActivity activity;

  ReplyListHandler(ReplyPageListActivity activity) {
	 this.activity = activity;
 }
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 16:
			// ReplyAdapter is an inner class, so it is created on the activity instance.
			activity.replyAdapter = activity.new ReplyAdapter();
			activity.replyListView.setAdapter(activity.replyAdapter);
			break;
		default:
			break;
		}
	}
}
