/*
 * Background job that loads the next page of favourite threads. After a 2 second pause it advances
 * activity.page and recomputes the page count from the first item of threadList. It then fetches
 * that page into pendingList if the page exists. A non-empty result is posted to the handler;
 * otherwise page is rolled back and "emp" is posted, so a failed or empty fetch leaves page where
 * it was.
 */
package com.rentano.android.myself;

import android.os.Handler;

import com.rentano.data.ThreadItem;
import com.rentano.frame.JsonProcess;

class NextPageLoadTask implements Runnable {
	final TabTopDynamicActivity activity;

	private final Handler handler;

	NextPageLoadTask(TabTopDynamicActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {

		boolean advanced = false;
		try {
			Thread.sleep(2000);
			this.activity.page++;
			// Records that page was incremented, so the catch block undoes the increment only when
			// it actually happened.
			advanced = true;
			final int count =  Integer.parseInt(this.activity.threadList.get(0).getCount()) ;
			this.activity.offset = (count/ 25) + (count% 25 > 0 ? 1 : 0);
			// A page exists only while it does not exceed the total. For example, offset 3 with
			// page 4 takes the else branch and rolls page back to 3.
			if (this.activity.offset >= this.activity.page) {
				if (this.activity.type.equals("thread")) {
					this.activity.pendingList = JsonProcess.getMyFavList("thread", null, null, this.activity.uid,
							Integer.toString(this.activity.page));
				}
				if ((this.activity.pendingList == null) || (this.activity.pendingList.size() <= 0)) {
					this.activity.page--;
					this.handler.obtainMessage(0, "emp").sendToTarget();
				} else {
					this.handler.obtainMessage(0, this.activity.pendingList).sendToTarget();
				}

			} else {
				this.activity.page--;
				this.handler.obtainMessage(0, "emp").sendToTarget();
			}
		} catch (final Exception ex) {
			Thread.interrupted();
			ex.printStackTrace();
			if (advanced) {
				this.activity.page--;
			}
			this.handler.obtainMessage(0, "emp").sendToTarget();
		}
	}// run
}
