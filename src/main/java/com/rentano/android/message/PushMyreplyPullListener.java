/*
 * Connects the pull-down view to the reply screen. Each refresh or load-more pull gets a fresh
 * handler that reaches the activity through this listener.
 */
package com.rentano.android.message;

import com.rentano.views.PullDownView;

class PushMyreplyPullListener implements PullDownView.PullDownListener {

    final PushMyreplyActivity activity;

    PushMyreplyPullListener(PushMyreplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        PushMyreplyActivity.loadItems(activity, new PushMyreplyRefreshHandler(this));
    }

    @Override
    public void onLoadMore() {
        PushMyreplyActivity.loadMore(activity, new PushMyreplyLoadMoreHandler(this));
    }
}
