/*
 * Connects pull gestures to the activity. Load-more runs startRefreshThread with a new
 * ThreadListLoadMoreHandler, and pull-to-refresh runs startLoadingThreads with a new
 * ThreadListRefreshHandler.
 */
package com.rentano.android.plate;

import com.rentano.views.PullDownView;

class ThreadListPullListener implements PullDownView.PullDownListener {
	final ForumThreadListActivity activity;

	ThreadListPullListener(ForumThreadListActivity paramForumThreadListActivity) {
		this.activity = paramForumThreadListActivity;
	}

	@Override
	public void onLoadMore() {
		this.activity.startRefreshThread(new ThreadListLoadMoreHandler(this));
	}

	@Override
	public void onRefresh() {
		this.activity.startLoadingThreads(new ThreadListRefreshHandler(this));
	}
}
