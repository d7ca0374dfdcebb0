/*
 * Connects the pull-down view to the message screen. Each refresh or load-more pull gets a fresh
 * handler that reaches the activity through this listener.
 */
package com.rentano.android.message;

import com.rentano.views.PullDownView;

class PushMymsgPullListener implements PullDownView.PullDownListener {

    final PushMymsgActivity activity;

    PushMymsgPullListener(PushMymsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        PushMymsgActivity.loadItems(activity, new PushMymsgRefreshHandler(this));
    }

    @Override
    public void onLoadMore() {
        PushMymsgActivity.loadMore(activity, new PushMymsgLoadMoreHandler(this));
    }
}
