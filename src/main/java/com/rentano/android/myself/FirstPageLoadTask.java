/*
 * Background job that fetches the first page of the user's favourite threads and reports the
 * outcome to the given Handler. A non-empty result is posted as the list; an empty or null result,
 * or any exception, is posted as the marker string "emp". Before posting, it stores the list in
 * the activity's threadCache and stores the total page count in offset.
 */
package com.rentano.android.myself;

import android.os.Handler;

import com.rentano.data.ThreadItem;
import com.rentano.frame.JsonProcess;

class FirstPageLoadTask implements Runnable {
	final TabTopDynamicActivity activity;

	private final Handler handler;

	FirstPageLoadTask(TabTopDynamicActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {

		try {
			// Only the "thread" type triggers a fetch; for any other type no message is posted.
			if (this.activity.type.equals("thread")) {
				this.activity.threadCache = JsonProcess.getMyFavList("thread", null, null, this.activity.uid,
						this.activity.pageParam);

				if ((this.activity.threadCache != null) && (this.activity.threadCache.size() > 0)) {
					// 每页25条，计算总页数; the list reaches threadList on the main thread, in the handler
					final int count =  Integer.parseInt(((ThreadItem) this.activity.threadCache.get(0)).getCount()) ;
					// Ceiling division by 25. For example, a count of 51 gives 2 + 1 = 3 pages,
					// and a count of 50 gives exactly 2.
					this.activity.offset = (count / 25) + (count % 25 > 0 ? 1 : 0);
					this.handler.obtainMessage(0, this.activity.threadCache).sendToTarget();
				} else {
					this.handler.obtainMessage(0, "emp").sendToTarget();
				}

			}
		} catch (final Exception ex) {
			// Clears the interrupt flag before reporting. Every exception, including a count that
			// is not a number, ends as "emp".
			Thread.interrupted();
			ex.printStackTrace();
			this.handler.obtainMessage(0, "emp").sendToTarget();
		}
	}// run
}
