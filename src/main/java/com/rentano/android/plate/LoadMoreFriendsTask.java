/*
 * Background job for pulling the next page of friends after a two-second pause. It advances
 * pageNumber and recomputes the page count from the first loaded item. It fetches into
 * cachedFriends only while pageNumber is within that count. On success it posts the new list to
 * the handler, and otherwise it posts the string "emp".
 */
package com.rentano.android.plate;

import android.os.Handler;

import com.rentano.frame.JsonProcess;

class LoadMoreFriendsTask implements Runnable {
	
	final PushAtFriendsActivity activity;
	private final Handler handler;

	LoadMoreFriendsTask(PushAtFriendsActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	
	public void run() {
		// This flag records whether pageNumber was actually incremented, so the catch block undoes
		// only a step that happened.
		boolean advanced = false;
		try {
			Thread.sleep(2000);
			activity.pageNumber++;
			advanced = true;
			int totalCount = Integer
					.parseInt(activity.friends.get(0).getMaxFriendNum());
			int pageSize = Integer
					.parseInt(activity.friends.get(0).getSingleNum());
			activity.loadedCount = totalCount / pageSize;
			if (totalCount % pageSize > 0) {
				activity.loadedCount = activity.loadedCount + 1;
			}
			if (activity.loadedCount >= activity.pageNumber) {
				activity.cachedFriends = JsonProcess.getFriendList(
						activity.friendKeyword, null, "-1", activity.pageNumber + "");
				if (activity.cachedFriends != null) {
					handler.obtainMessage(0,
							activity.cachedFriends).sendToTarget();
				} else {
					// A null page rolls pageNumber back so that the next pull retries the same
					// page.
					activity.pageNumber--;
					handler.obtainMessage(0, "emp")
							.sendToTarget();
				}
			} else {
				handler.obtainMessage(0, "emp")
						.sendToTarget();
			}
		} catch (Exception e) {
			Thread.interrupted();
			e.printStackTrace();
			if (advanced) {
				activity.pageNumber--;
			}
			handler.obtainMessage(0, "emp").sendToTarget();
		}
	}
}
