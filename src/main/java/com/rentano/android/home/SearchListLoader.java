/*
 * Fetches the first page of search results on a worker thread using the activity's fid, sortOrder,
 * keyword and firstPage, and reports the outcome to the handler by message code. A non-empty list
 * is stored in resultList, the page count is computed from its first item, and message 13 is sent.
 * Otherwise the code separates a failed fetch from an empty one.
 */
package com.rentano.android.home;

import android.os.Handler;

import com.rentano.data.ThreadItem;
import com.rentano.frame.JsonProcess;

import java.util.ArrayList;

/**
 * 通过实现Runable接口处理数据别
 */
class SearchListLoader implements Runnable {
	final HomeSearchListActivity activity;
	private final Handler handler;

	SearchListLoader(HomeSearchListActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			ArrayList threadInfos=JsonProcess.getForumListByFid(this.activity.fid,
						this.activity.sortOrder, this.activity.keyword,
						this.activity.firstPage);
			if ((threadInfos != null)
					&& (threadInfos.size() > 0)) {

				activity.resultList=threadInfos;
				// 获取总页数
				int totalCount = Integer.parseInt(((ThreadItem) this.activity.resultList
						.get(0)).getCount());
				int pageSize = Integer.parseInt(((ThreadItem) this.activity.resultList
						.get(0)).getPageNum());
				this.activity.pageCount = totalCount / pageSize;
				if (totalCount % pageSize > 0) {
					this.activity.pageCount += 1;
				}
				this.handler.obtainMessage(13, this.activity.resultList)
						.sendToTarget();
			} else {
				// A null result sends 0 and an empty list sends -1, the network-error and no-data
				// cases of SearchListMessageHandler.
				this.handler.obtainMessage(threadInfos == null ? 0 : -1, "emp")
						.sendToTarget();
			}
		} catch (Exception e) {
			// Clears the interrupt flag. Exceptions are logged and reported to the handler.
			Thread.interrupted();
			e.printStackTrace();
			this.handler.obtainMessage(0, "emp").sendToTarget();
		}
	}
}
