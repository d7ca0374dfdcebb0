package com.rentano.android.myself;

import android.os.Handler;

import com.rentano.data.ThreadItem;
import com.rentano.frame.JsonProcess;

import java.util.ArrayList;

/**
 * 加载"我的帖子"或"我的回复"页面的第一页
 */
class FavFirstPageLoader implements Runnable {
	final TabTopFavActivity activity;

	FavFirstPageLoader(final TabTopFavActivity favActivity, final Handler h) {
		this.activity = favActivity;
		this.handler = h;
	}

	private final Handler handler;

	@Override
	public void run() {
		// type must be "thread" or "reply". Any other value leaves cacheList as it was. On any
		// exception, including a null type, "emp" is sent.
		try {
			// 获取用户的首页数据并保存到List
			if (this.activity.type.equals("thread")) {
				this.activity.cacheList = JsonProcess.getThreadList("thread",
						this.activity.uid, "threadList", this.activity.pageParam);
			}else if (this.activity.type.equals("reply")) {
				this.activity.cacheList = JsonProcess.getThreadList("reply",
						this.activity.uid, "replyList", this.activity.pageParam);
			}
			// 确保List不为空
			if (this.activity.cacheList != null && this.activity.cacheList.size() > 0) {
				// The page count is rounded up from the first item's total and page size: a total
				// of 45 at 20 per page gives 2 + 1 = 3.
				// favList itself is set on the main thread, in the handler
				ArrayList<ThreadItem> favList = this.activity.cacheList;
				// 根据总数和每页个数计算页数
				this.activity.offset = (Integer.parseInt(favList
						.get(0).getCount().toString())
						/ Integer.parseInt(favList.get(0)
								.getPageNum().toString()) + (Integer
						.parseInt(favList.get(0).getCount()
								.toString())
						% Integer.parseInt(favList
								.get(0).getPageNum().toString()) > 0 ? 1
						: 0));
				// 发送加载消息
				this.handler.obtainMessage(0, favList)
						.sendToTarget();
			} else {
				// A null or empty result is sent as "emp", the marker the handlers check.
				this.handler.obtainMessage(0, "emp").sendToTarget();
			}
		} catch (final Exception e) {
			Thread.interrupted();
			e.printStackTrace();
			this.handler.obtainMessage(0, "emp").sendToTarget();
		}
	}
}
