/*
 * Loads the next page of the home list on a worker thread after a 2-second pause and posts it to
 * the handler as message 0, or as the string "emp" when nothing was loaded. pageIndex is advanced
 * first and stepped back when the fetch returns null or fails. The page count comes from the first
 * item of hotList.
 */
package com.rentano.android.home;

import android.os.Handler;

import com.rentano.data.ForumThread;
import com.rentano.frame.JsonProcess;

import java.util.ArrayList;

/**
 * 通过实现Runable接口来实现多线程
 * 
 * 实现分页实现
 */
class HomePageLoader implements Runnable {
	final HomeActivity activity;
	private final Handler handler;

	HomePageLoader(HomeActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		// advanced tells the catch block whether pageIndex was already incremented, so an
		// interrupted sleep does not step it back.
		boolean advanced = false;
		try {
			Thread.sleep(2000L);
			// 当前页小于总页数
			this.activity.pageIndex += 1;
			advanced = true;
			int pageCount = 0; // 获取总页数
			if ((this.activity.hotList != null)
					&& (this.activity.hotList.size() > 0)) {
				int totalCount = Integer
						.parseInt(this.activity.hotList.get(0)
								.getThreadCount());
				int pageSize = Integer
						.parseInt(this.activity.hotList.get(0)
								.getPageNum());
				pageCount = totalCount / pageSize;
				if (totalCount % pageSize > 0) {
					pageCount++;
				}
			}

			// With no hotList items pageCount stays 0, so nothing is fetched. With 3 pages,
			// pageIndex 3 fetches page "3" and pageIndex 4 does not.
			if (pageCount >= this.activity.pageIndex) {
				this.activity.extraList = new ArrayList();
				this.activity.extraList = JsonProcess
						.getIndexGoodList(this.activity.pageIndex + "");
				if (this.activity.extraList != null) {
					this.handler
							.obtainMessage(0, this.activity.extraList)
							.sendToTarget();
				} else {
					this.activity.pageIndex -= 1;
					this.handler.obtainMessage(0, "emp")
							.sendToTarget();
				}
			} else {
				this.handler.obtainMessage(0, "emp").sendToTarget();
			}
		} catch (Exception e) {
			// Clears the interrupt flag. On any exception the page index is restored and "emp" is sent.
			Thread.interrupted();
			e.printStackTrace();
			if (advanced) {
				this.activity.pageIndex -= 1;
			}
			this.handler.obtainMessage(0, "emp").sendToTarget();
		}
	}
}
