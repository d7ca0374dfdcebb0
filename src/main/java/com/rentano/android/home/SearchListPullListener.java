/*
 * Connects the pull-to-refresh and load-more gestures to the activity's static loaders and gives
 * each call a new handler. SearchRefreshHandler serves refresh and SearchLoadMoreHandler serves
 * load-more; both hold this listener to reach the activity.
 */
package com.rentano.android.home;

import com.rentano.views.PullDownView;

class SearchListPullListener implements PullDownView.PullDownListener {
	final HomeSearchListActivity activity;

	SearchListPullListener(HomeSearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	// 刷新
	public void onRefresh() {
		// 获取最新数据
		HomeSearchListActivity.loadLatestAsync(activity, new SearchRefreshHandler(
				this));
	}

	@Override
	// 更多
	public void onLoadMore() {
		// 获取更多数据
		HomeSearchListActivity.loadMoreAsync(activity, new SearchLoadMoreHandler(this));
	}
}
