/*
 * Fetches page one of the home list on a worker thread and posts it to the given handler as
 * message 0. The obj is the list, or the string "emp" when the list is null or empty. Before
 * posting, it stores the page count in activity.loadOffset, taken from the first item.
 */
package com.rentano.android.home;

import android.os.Handler;

import com.rentano.data.ForumThread;
import com.rentano.frame.JsonProcess;

import java.util.ArrayList;

class HomeInitLoader implements Runnable {
	final HomeActivity activity;
	private final Handler handler;

	HomeInitLoader(HomeActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			ArrayList itemList = JsonProcess.getIndexGoodList("1");

			if ((itemList != null) && (itemList.size() > 0)) {
				int totalCount = Integer.parseInt(((ForumThread) itemList
						.get(0)).getThreadCount());
				int pageSize = Integer.parseInt(((ForumThread) itemList.get(0))
						.getPageNum());
				// Ceiling division: 45 threads at 20 per page give 2, plus 1 for the remainder, so
				// 3. A zero page size throws and ends in the catch.
				activity.loadOffset = (totalCount / pageSize);
				if (totalCount % pageSize > 0) {
					activity.loadOffset += 1;
				}
				this.handler.obtainMessage(0, itemList).sendToTarget();
			} else {
				this.handler.obtainMessage(0, "emp").sendToTarget();
			}
		} catch (Exception e) {
			// On any exception the empty-result message is posted so the handler still runs.
			Thread.interrupted();
			e.printStackTrace();
			this.handler.obtainMessage(0, "emp").sendToTarget();
		}
	}
}
