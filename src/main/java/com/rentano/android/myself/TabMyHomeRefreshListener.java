/*
 * Pull-to-refresh callbacks for the home screen. A header pull reloads the current tab through
 * switchTab, and a footer pull sends message 1 to tabRefreshHandler.
 */
package com.rentano.android.myself;

import com.rentano.views.PullToRefreshView;

class TabMyHomeRefreshListener implements PullToRefreshView.OnRefreshListener {
	final TabMyHomeActivity activity;

	TabMyHomeRefreshListener(TabMyHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		this.activity.switchTab();

	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		this.activity.tabRefreshHandler.sendEmptyMessage(1);

	}
}
