/*
 * Appends a fetched next page to favList on the main thread and sets the footer by comparing
 * offset with page. Whatever the result, it ends by sending message 1 to messageHandler.
 */
package com.rentano.android.myself;

import android.os.Handler;
import android.os.Message;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

/**
 * 加载更多帖子完毕后更新界面
 */
class FavLoadMoreHandler extends Handler {
	final FavRefreshListener owner;

	FavLoadMoreHandler(final FavRefreshListener parent) {
		this.owner = parent;
	}

	/**
	 * Example: offset 3 after loading page 3 shows no more data. On "emp", a null pendingFavs is
	 * taken as a network failure, and a non-null one shows no more data.
	 */
	@Override
	public void handleMessage(final Message msg) {
		// 加载更多帖子数据成功
		if (!"emp".equals(msg.obj.toString())) {
			// 把新的帖子数据追加到列表
			for (int i = 0; i < this.owner.activity.pendingFavs.size(); i++) {
				// Items are read from pendingFavs rather than msg.obj. When FavNextPageLoader
				// sends a list, the two hold the same list.
				this.owner.activity.favList.add(this.owner.activity.pendingFavs
						.get(i));
			}
			// 刷新界面
			this.owner.activity.adapter.notifyDataSetChanged();
			// 判断是否还有更多帖子
			if (this.owner.activity.offset <= this.owner.activity.page) {
				// 显示"没有更多帖子"
				this.owner.activity.pullDownView.setNoMoreData(true);
			} else {
				// 隐藏"没有更多帖子"
				this.owner.activity.pullDownView.setNoMoreData(false);
			}
			// 重置布尔变量为初始值
			this.owner.activity.listView.isLoading = false;
		} else {
			// 帖子数据为空
			if (this.owner.activity.pendingFavs == null) {
				// 网络断开
				AppUtils.showToast(this.owner.activity, R.string.network_message, 1);
			} else {
				// 刷新界面
				this.owner.activity.adapter.notifyDataSetChanged();
				// 显示没有更多数据视图
				this.owner.activity.pullDownView.setNoMoreData(true);
				// 重置布尔变量为初始值
				this.owner.activity.listView.isLoading = false;
			}
		}
		// 发送结束加载消息
		this.owner.activity.messageHandler.sendEmptyMessage(1);
	}
}
