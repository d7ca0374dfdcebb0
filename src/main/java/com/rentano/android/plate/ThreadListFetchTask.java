/*
 * Loads the first batch of threads for forumId with threadFilter and works out the page count into
 * sortMode. The result goes to the given handler as what 0: the list when it is non-empty, or the
 * string "emp" when it is empty, null or the load fails.
 */
package com.rentano.android.plate;

import android.os.Handler;
import android.os.Message;

import com.rentano.data.ThreadItem;
import com.rentano.frame.JsonProcess;

import java.util.ArrayList;

class ThreadListFetchTask implements Runnable {
	final ForumThreadListActivity activity;
	private final Handler handler;

	ThreadListFetchTask(ForumThreadListActivity paramForumThreadListActivity, Handler paramHandler) {
		this.activity = paramForumThreadListActivity;
		this.handler = paramHandler;
	}

	@Override
	public void run() {
		try {
			ArrayList localArrayList = JsonProcess.getForumListByFid(this.activity.forumId, "", "", this.activity.threadFilter);
			if ((localArrayList != null) && (localArrayList.size() > 0)) {
				int i = Integer.parseInt(((ThreadItem) localArrayList.get(0)).getCount());
				int j = Integer.parseInt(((ThreadItem) localArrayList.get(0)).getPageNum());
				// Page count rounded up from the first item. A pageSize of 0 or unparsable text
				// throws into the catch, which reports "emp".
				if (i % j > 0) {
					// 45 threads at 20 per page give 45 % 20 = 5, so sortMode becomes 3.
					this.activity.sortMode = (1 + i / j);
				} else {
					this.activity.sortMode = (i / j);
				}
				// Both outcomes use what 0, so a receiver must tell them apart by comparing obj
				// with "emp".
				Message localMessage = this.handler.obtainMessage(0, localArrayList);
				localMessage.sendToTarget();
			} else {
				Message localMessage = this.handler.obtainMessage(0, "emp");
				localMessage.sendToTarget();
			}
		} catch (Exception localException) {
			// Thread.interrupted() clears the thread's interrupt flag before the failure is
			// reported.
			Thread.interrupted();
			localException.printStackTrace();
			this.handler.obtainMessage(0, "emp").sendToTarget();
		}
	}
}
