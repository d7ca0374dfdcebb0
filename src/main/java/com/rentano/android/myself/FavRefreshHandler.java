/*
 * Receives the result of a pull-down refresh of page one on the main thread. A list resets page to
 * 1, replaces favList and shows the list view again over the empty layout for the current type.
 * "emp" keeps the old data. Both paths close the refresh header, set the footer from offset
 * against page and send message 0 to messageHandler.
 */
package com.rentano.android.myself;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ThreadItem;

import java.util.ArrayList;

class FavRefreshHandler extends Handler {
	FavRefreshHandler(final FavRefreshListener owner) {
		this.owner = owner;
	}

	private final FavRefreshListener owner;

	/**
	 * Example: offset 2 with page 1 leaves more data available. On "emp", page keeps whatever
	 * value it had.
	 */
	@Override
	public void handleMessage(final Message msg) {
		// 加载首页数据完毕
		if (!"emp".equals(msg.obj.toString())) {
			// 设置当前页码为1
			this.owner.activity.page = 1;

			// 把帖子列表ArrayList类型的实参赋值给favList
			this.owner.activity.favList = (ArrayList<ThreadItem>) msg.obj;
			// 刷新界面
			this.owner.activity.adapter.notifyDataSetChanged();
			// 通知PullToRefreshView刷新完毕
			this.owner.activity.pullDownView.finishRefresh(true);
			// A type other than thread or reply changes no visibility.
			if(this.owner.activity.favList != null 
					&& this.owner.activity.favList.size() > 0) {
			  if(this.owner.activity.type != null && this.owner.activity.type.equals("thread")){
				this.owner.activity.pullDownView.setVisibility(View.VISIBLE);
				this.owner.activity.noPostLayout.setVisibility(View.GONE);
			  }else if(this.owner.activity.type != null && this.owner.activity.type.equals("reply")){
				this.owner.activity.pullDownView.setVisibility(View.VISIBLE);
				this.owner.activity.noDataLayout.setVisibility(View.GONE);
			  }
			}
			// 重置布尔变量为初始值
			this.owner.activity.listView.isLoading = false;
		}

		// 数据出现异常
		else {
			// This follows the same rule as FavListHandler: only a null cacheList counts as a
			// network failure.
			if (this.owner.activity.cacheList == null) {
				// 网络错误
				AppUtils.showToast(this.owner.activity, R.string.network_message, 1);
			}

			// 改变PullToRefreshView状态
			this.owner.activity.pullDownView.finishRefresh(true);
		}

		// 判断是否还有更多帖子
		if (this.owner.activity.offset <= this.owner.activity.page) {
			// 显示"没有更多帖子"
			this.owner.activity.pullDownView.setNoMoreData(true);
		} else {
			// 隐藏"没有更多帖子"
			this.owner.activity.pullDownView.setNoMoreData(false);
		}

		// 发送结束加载消息
		this.owner.activity.messageHandler.sendEmptyMessage(0);
	}
}
