/*
 * Background runnable that fetches the next page of a thread's posts and reports to the handler as
 * message 0: the page object on success, or "emp" on failure or when there is no thread.
 * currentPage is advanced before the fetch and rolled back if the fetch does not succeed.
 */
package com.rentano.android.plate;

import android.os.Handler;

class PageLoaderTask implements Runnable {
final PushForumPostActivity owner;
	private final Handler handler;

	PageLoaderTask(PushForumPostActivity owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Records whether currentPage was raised, so each failure path rolls it back only once.
		boolean raised = false;
		try {
			Thread.sleep(2000);
			if (owner.threadPage != null) {
				owner.currentPage++;
				raised = true;
				// Non-numeric counts, or a page size of 0, throw here. The catch below then rolls
				// the counter back and sends "emp".
				int replyCount = Integer.parseInt(owner.threadPage.getReplyNum());
				owner.pageSize = Integer.parseInt(owner.threadPage.getPageNum());
				// Ceiling division: 45 replies at 20 per page give 2 + 1 = 3 pages.
				owner.totalPages = replyCount
						/ owner.pageSize
						+ (replyCount % owner.pageSize > 0 ? 1 : 0);
				if (owner.totalPages >= owner.currentPage) {
					owner.nextPage = com.rentano.frame.JsonProcess
							.getThreadPosts("", owner.threadPage.getTid(),
									owner.currentPage + "", false);
					if (owner.nextPage != null) {
						handler.obtainMessage(0, owner.nextPage)
								.sendToTarget();
					} else {
						owner.currentPage--;
						raised = false;
						handler.obtainMessage(0, "emp").sendToTarget();
					}
				} else {
					// Past the last page the counter is restored and no message is sent.
					owner.currentPage--;
					raised = false;
				}
			} else {
				handler.obtainMessage(0, "emp").sendToTarget();
			}
		} catch (Exception e) {
			// Clears the thread's interrupt flag, which an interrupted sleep may leave set.
			Thread.interrupted();
			e.printStackTrace();
			if (raised) {
				owner.currentPage--;
			}
			handler.obtainMessage(0, "emp").sendToTarget();
		}
	}
}
