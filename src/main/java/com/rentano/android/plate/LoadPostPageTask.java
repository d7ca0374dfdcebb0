/*
 * Background job that, after a two-second pause, steps currentPage back by one and fetches that
 * earlier page of the thread's posts into nextPage. It posts that page to the handler, or "emp"
 * when there is no loaded thread or the fetch yields nothing.
 */
package com.rentano.android.plate;

import android.os.Handler;

import com.rentano.frame.JsonProcess;

class LoadPostPageTask implements Runnable {
	
	final PushForumPostActivity activity;
	private final Handler handler;

	LoadPostPageTask(PushForumPostActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		boolean lowered = false;
		try {
			Thread.sleep(2000);
			if (activity.threadPage != null) {
				activity.currentPage--;
				lowered = true;
				// When the step lands below page 1, no message is posted at all.
				if (activity.currentPage >= 1) {
					// Page 1 is requested with the reload flag set, and other pages without it.
					boolean isReload = (activity.currentPage == 1) ? true
							: false;
					activity.nextPage = JsonProcess.getThreadPosts(
							"", activity.threadId,
							activity.currentPage + "", isReload);
					if (activity.nextPage != null) {
						handler.obtainMessage(0,
								activity.nextPage).sendToTarget();
					} else {
						// On a null result currentPage is raised again, so the next pull retries
						// this page.
						activity.currentPage++;
						handler.obtainMessage(0, "emp")
								.sendToTarget();
					}
				}
			} else {
				handler.obtainMessage(0, "emp")
						.sendToTarget();
			}
		} catch (Exception e) {
			Thread.interrupted();
			e.printStackTrace();
			if (lowered) {
				// Roll back so the next pull asks for this same page again.
				activity.currentPage++;
			}
			handler.obtainMessage(0, "emp").sendToTarget();
		}
	}
}
