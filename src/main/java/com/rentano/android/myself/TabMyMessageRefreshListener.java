/*
 * A header pull runs ProfileLoadTask with the action "getmyhome" and installs a new
 * TabMyMessageRefreshHandler as the activity's loadHandler. A footer pull starts no load and only
 * sends 1 to messageHandler.
 */
package com.rentano.android.myself;

import com.rentano.views.PullToRefreshView;

class TabMyMessageRefreshListener implements PullToRefreshView.OnRefreshListener {
	final TabMyMessageActivity activity;

	TabMyMessageRefreshListener(TabMyMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		this.activity.new ProfileLoadTask().execute(new String[] { "getmyhome" });
		this.activity.loadHandler = new TabMyMessageRefreshHandler(this);
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		this.activity.messageHandler.sendEmptyMessage(1);
	}
}
