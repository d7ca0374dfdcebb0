/*
 * A header pull reloads the first page and hands the result to a new TabTopDynamicRefreshHandler.
 * A footer pull loads the next page into a new TabTopDynamicLoadMoreHandler, but only while more
 * pages remain.
 */
package com.rentano.android.myself;

import com.rentano.views.PullToRefreshView;

class TabTopDynamicRefreshListener implements PullToRefreshView.OnRefreshListener {
	final TabTopDynamicActivity activity;

	TabTopDynamicRefreshListener(TabTopDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// 加载数据
		this.activity.loadThreads(new TabTopDynamicRefreshHandler(this));
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// 还有更多页时加载下一页
			if (this.activity.offset > this.activity.page) {
				this.activity.loadMoreThreads(new TabTopDynamicLoadMoreHandler(this));
			} else {
				this.activity.messageHandler.sendEmptyMessage(1);
			}
	}
}
