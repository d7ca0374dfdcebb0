/*
 * Background job that fetches the first page of the signed-in user's friends and posts the list to
 * the given handler. The uid comes from the loginInfo preferences.
 */
package com.rentano.android.plate;

import android.content.Context;
import android.os.Handler;

import com.rentano.common.AppUtils;
import com.rentano.frame.JsonProcess;

class LoadFriendsTask implements Runnable {
	
	final PushAtFriendsActivity activity;
	private final Handler handler;

	LoadFriendsTask(PushAtFriendsActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	
	public void run() {
		try {
			if (AppUtils.isNetworkAvailable(activity)) {
				activity.searchPrefs = activity.getSharedPreferences("loginInfo",
						Context.MODE_PRIVATE);
				activity.friendKeyword = activity.searchPrefs.getString("uid", "");
				activity.friends = JsonProcess.getFriendList(
						activity.friendKeyword, null, "-1", "0");
			}
		} catch (Exception e) {
			Thread.interrupted();
			e.printStackTrace();
		}
		// The message is sent even with no network or after an exception, carrying whatever
		// activity.friends held before, so the handler always gets a reply.
		handler.obtainMessage(0, activity.friends)
				.sendToTarget();
	}
}
