/*
 * Shows a toast for a follow result carried in msg.arg1: 1 success, 2 failure, 4 already followed.
 * msg.what is not read, and any other arg1 shows nothing.
 */
package com.rentano.android.more;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FollowResultHandler extends Handler {
	final MoreActivity activity;

	FollowResultHandler(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1) {
		    Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT).show();
		} else if (msg.arg1 == 2) {
		    Toast.makeText(activity, "关注失败", Toast.LENGTH_SHORT).show();

		} else if (msg.arg1 == 4) {
		    Toast.makeText(activity, "您已经关注", Toast.LENGTH_SHORT).show();
		}
	}
}
