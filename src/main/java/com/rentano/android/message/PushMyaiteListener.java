/*
 * Turns pull gestures into loads: a pull to refresh reloads the first page, and a pull past the
 * end fetches the next. Each load reports back through a fresh handler holding this listener.
 */
package com.rentano.android.message;

import com.rentano.views.PullDownView;

class PushMyaiteListener implements PullDownView.PullDownListener {

	final PushMyaiteActivity activity;

	PushMyaiteListener(PushMyaiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadItems(new PushMyaiteRefreshHandler(
				this));
	}

	@Override
	public void onLoadMore() {
		activity.loadMore(new PushMyaiteLoadMoreHandler(
				this));
	}
}
