/*
 * After a two-second pause, fetches the next page of a thread and posts it to the handler as
 * message 0, or posts the string "emp" when nothing could be loaded. It raises the static
 * currentPage before fetching and steps it back on failure or past the last page, so the shared
 * counter stays raised only when a page arrives.
 */
package com.rentano.android.plate;

import android.os.Handler;
import com.rentano.frame.JsonProcess;

//预加载下页的task
class PagePreloadTask implements Runnable {
	final ForumPostActivity activity;
	private final Handler handler;

	PagePreloadTask(ForumPostActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Records whether currentPage was raised, so the catch block undoes the increment only
		// when it happened.
		boolean raised = false;
		try {
			Thread.sleep(2000);
			if (activity.threadInfo != null) {
				ForumPostActivity.currentPage++;// 当前页加1,为了获取下页数据
				raised = true;
				int count = Integer.parseInt(activity.threadInfo.getReplyNum());
				activity.pageSize = Integer.parseInt(activity.threadInfo.getPageNum());
				// Rounds up, so 45 replies at 20 per page gives 2 + 1 = 3 pages.
				activity.totalPages = (count / activity.pageSize)
						+ ((count % activity.pageSize > 0) ? 1 : 0);
				// Past the last page nothing is fetched or sent, and currentPage is
				// restored.
				if (activity.totalPages >= ForumPostActivity.currentPage) {
					activity.pageInfo = JsonProcess.getThreadDetail("",
							activity.threadInfo.getTid(), ForumPostActivity.currentPage + "", false);
					if (activity.pageInfo != null) {
						handler.obtainMessage(0,
								activity.pageInfo).sendToTarget();
					} else {
						// 预加载失败当前页减1,恢复原先状态
						ForumPostActivity.currentPage--;
						handler.obtainMessage(0, "emp")
								.sendToTarget();
					}
				} else {
					// Past the last page: restore the previous page number.
					ForumPostActivity.currentPage--;
				}
			} else {
				handler.obtainMessage(0, "emp")
						.sendToTarget();
			}
		} catch (Exception e) {
			Thread.interrupted();
			e.printStackTrace();
			if (raised) {
				ForumPostActivity.currentPage--;
			}
			handler.obtainMessage(0, "emp")
					.sendToTarget();
		}
	}
}
