package com.rentano.android.myself;

import android.os.Handler;

import com.rentano.frame.JsonProcess;

/**
 * 加载"我的帖子"或"我的回复"页面下一页
 */
class FavNextPageLoader implements Runnable {
	final TabTopFavActivity activity;

	FavNextPageLoader(final TabTopFavActivity favActivity, final Handler h) {
		this.activity = favActivity;
		this.handler = h;
	}

	private final Handler handler;

	@Override
	public void run() {
		// Waits 2 seconds, then advances page before fetching so the request asks for the new
		// page. page is put back when that fetch comes back empty or fails.
		boolean pageAdvanced = false;
		try {
			// 设置线程2S后再执行
			Thread.sleep(2000);

			// 获取下一页的页码
			this.activity.page++;
			pageAdvanced = true;

			// 获取帖子的页数(offset)
			// 获取帖子的总个数
			final int threadCount = Integer.parseInt(this.activity.favList
					.get(0).getCount().toString());

			// 获取每页的帖子的个数
			final int errorCount = Integer.parseInt(this.activity.favList.get(0)
					.getPageNum().toString());

			// 计算帖子的页数
			this.activity.offset = threadCount
					/ errorCount
					+ (threadCount % errorCount > 0 ? 1 : 0);

			// offset is recomputed from the current first item. For example, 45 items at 20 per
			// page give 3, so page 4 is answered with "emp".
			if (this.activity.offset < this.activity.page) {
				// 如果没有更多帖子，发送emp提示消息
				this.handler.obtainMessage(0, "emp")
						.sendToTarget();
			} else {
				// 如果有帖子，获取下一页数据
				if (this.activity.type.equals("thread")) {
					this.activity.pendingFavs = JsonProcess.getThreadList(
							"thread", this.activity.uid, "threadList",
							this.activity.page + "");
				} else if (this.activity.type.equals("reply")) {
					this.activity.pendingFavs = JsonProcess.getThreadList(
							"reply", this.activity.uid, "replyList",
							this.activity.page + "");
				}

				// 临时List不为空，帖子数据加载成功
				if (this.activity.pendingFavs != null
						&& this.activity.pendingFavs.size() > 0) {
					// 发送更新帖子列表数据信息 
					this.handler
							.obtainMessage(0,
									this.activity.pendingFavs)
							.sendToTarget();
				}
				// 数据获取出现异常
				else {
					// 恢复当前页码
					this.activity.page--;
					pageAdvanced = false;
					// 发送emp提示消息
					this.handler.obtainMessage(0, "emp")
							.sendToTarget();
				}
			}
		} catch (final Exception e) {
			// Clears the thread's interrupt flag, puts page back and sends the emp message.
			Thread.interrupted();
			e.printStackTrace();
			if (pageAdvanced) {
				this.activity.page--;
			}
			this.handler.obtainMessage(0, "emp").sendToTarget();
		}
	}
}
