/*
 * Syncs the push notification checkboxes on the push settings screen with the server state held in
 * activity.response. Each message code picks which of the timeSetBox, msgBox, atBox and replyBox
 * boxes to update; -1 reports a network problem instead.
 */
package com.rentano.android.more;

import android.os.Handler;
import android.os.Message;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

class PushOffStateHandler extends Handler {
	final MorePushOffActivity activity;

	PushOffStateHandler(MorePushOffActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A state of "1" unchecks its box. Any other value, or a null response, checks it. Cases 1
		// and 36 (all off) set all four boxes; cases 37 to 40 each set one.
		switch (msg.what) {
			case 1:
			case 36:
				if (activity.response != null && activity.response.getTime().equals("1")) {
					activity.timeSetBox.setChecked(false);
				} else {
					activity.timeSetBox.setChecked(true);
				}
				if (activity.response != null && activity.response.getPm().equals("1")) {
					activity.msgBox.setChecked(false);
				} else {
					activity.msgBox.setChecked(true);
				}
				if (activity.response != null && activity.response.getAt().equals("1")) {
					activity.atBox.setChecked(false);
				} else {
					activity.atBox.setChecked(true);
				}
				if (activity.response != null && activity.response.getPost().equals("1")) {
					activity.replyBox.setChecked(false);
				} else {
					activity.replyBox.setChecked(true);
				}
				break;
			case 37: {
				if (activity.response != null && activity.response.getTime().equals("1")) {
					activity.timeSetBox.setChecked(false);
				} else {
					activity.timeSetBox.setChecked(true);
				}
				break;
			}
			case 38:
				if (activity.response != null && activity.response.getPm().equals("1")) {
					activity.msgBox.setChecked(false);
				} else {
					activity.msgBox.setChecked(true);
				}
				break;
			// Only the toast is shown; every box keeps its current state.
			case -1:
				AppUtils.showToast(activity, R.string.network_message, 1);
				break;
			case 39:
				if (activity.response != null && activity.response.getAt().equals("1")) {
					activity.atBox.setChecked(false);
				} else {
					activity.atBox.setChecked(true);
				}
				break;
			case 40:
				if (activity.response != null && activity.response.getPost().equals("1")) {
					activity.replyBox.setChecked(false);
				} else {
					activity.replyBox.setChecked(true);
				}
				break;
			default:
				break;
		}
	}
}
