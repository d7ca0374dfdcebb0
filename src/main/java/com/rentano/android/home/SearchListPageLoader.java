package com.rentano.android.home;

import android.os.Handler;

import com.rentano.data.ThreadItem;
import com.rentano.frame.JsonProcess;

/**
 * 通过实现Runable接口处理分页数据
 */
class SearchListPageLoader implements Runnable {
	 /**
	  * Loads the next search page after a fixed 2-second delay.
	  */
	 final HomeSearchListActivity activity;
	private final Handler handler;

	SearchListPageLoader(HomeSearchListActivity activity,
			Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		boolean advanced = false;
		try {
			Thread.sleep(2000L);
			// 当前页小于总页数
			this.activity.pageIndex += 1;
			advanced = true;
			// resultList must be non-empty. Otherwise the exception is caught below, the page index
			// is restored and an "emp" message is sent.
			int totalCount = Integer
					.parseInt(((ThreadItem) this.activity.resultList
							.get(0)).getCount());
			int pageSize = Integer
					.parseInt(((ThreadItem) this.activity.resultList
							.get(0)).getPageNum());
			// Recomputed each time: 45 results at 20 per page gives 3.
			this.activity.pageCount = (totalCount / pageSize);
			if (totalCount % pageSize > 0) {
				this.activity.pageCount += 1;
			}
			
			
			if (this.activity.pageCount >= this.activity.pageIndex) {
				this.activity.moreList = JsonProcess.getForumListByFid(
						this.activity.fid, this.activity.sortOrder,
						this.activity.keyword, this.activity.pageIndex + "");
				if (this.activity.moreList != null) {
					this.handler
							.obtainMessage(0, this.activity.moreList)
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
			// Clears the interrupt flag, logs the exception, restores the page index and sends "emp".
			Thread.interrupted();
			e.printStackTrace();
			if (advanced) {
				this.activity.pageIndex -= 1;
			}
			this.handler.obtainMessage(0, "emp").sendToTarget();
		}
	}
}
