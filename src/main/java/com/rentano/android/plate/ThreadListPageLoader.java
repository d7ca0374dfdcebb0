/*
 * Runs one load-more step. After a pause it moves page forward, recomputes sortMode from the first
 * loaded thread and fetches that page into cachedThreads. It then posts what 0 to the handler,
 * with the list or with "emp".
 */
package com.rentano.android.plate;

import android.os.Handler;
import android.os.Message;

import com.rentano.data.ThreadItem;
import com.rentano.frame.JsonProcess;

class ThreadListPageLoader implements Runnable {
	final ForumThreadListActivity activity;
	private final Handler handler;

	ThreadListPageLoader(ForumThreadListActivity paramForumThreadListActivity, Handler paramHandler) {
		this.activity = paramForumThreadListActivity;
		this.handler = paramHandler;
	}

	@Override
	public void run() {
		// This is set only after page moves, so an exception during the sleep never rolls back a
		// page that did not advance.
		boolean advanced = false;
		try {
			// Waits 2 s, then advances page. The page is rolled back when the fetch returns
			// null or fails.
			Thread.sleep(2000L);
			this.activity.page = (1 + this.activity.page);
			advanced = true;
			// threads must hold at least one item; an empty list throws here and ends in the
			// catch.
			int i = Integer.parseInt(this.activity.threads.get(0).getCount());
			int j = Integer.parseInt(this.activity.threads.get(0).getPageNum());
			if (i % j > 0) {
				this.activity.sortMode = (1 + i / j);
			} else {
				this.activity.sortMode = (i / j);
			}
			// With sortMode 3, page 3 is fetched as "3"; page 4 instead sends "emp" and keeps its
			// incremented value.
			if (this.activity.sortMode >= this.activity.page) {
				this.activity.cachedThreads = JsonProcess.getForumListByFid(this.activity.forumId, "", "",
						new StringBuilder(String.valueOf(this.activity.page)).toString());
				if (this.activity.cachedThreads != null) {
					Message localMessage2 = this.handler.obtainMessage(0, this.activity.cachedThreads);
					localMessage2.sendToTarget();
				} else {
					this.activity.page = (-1 + this.activity.page);
					Message localMessage1 = this.handler.obtainMessage(0, "emp");
					localMessage1.sendToTarget();
				}
			} else {
				Message localMessage = this.handler.obtainMessage(0, "emp");
				localMessage.sendToTarget();
			}
		} catch (Exception localException) {
			Thread.interrupted();
			localException.printStackTrace();
			if (advanced) {
				this.activity.page = (-1 + this.activity.page);
			}
			this.handler.obtainMessage(0, "emp").sendToTarget();
		}
	}
}
