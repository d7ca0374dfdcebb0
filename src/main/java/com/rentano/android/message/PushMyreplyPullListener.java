package com.rentano.android.message;

import com.rentano.views.PullDownView;

/**
 * Gives each pull-to-refresh and load-more gesture a fresh handler bound to this listener.
 */
class PushMyreplyPullListener implements PullDownView.PullDownListener {

    final PushMyreplyActivity activity;

    PushMyreplyPullListener(PushMyreplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadFirstPage(new PushMyreplyRefreshHandler(this));
    }

    @Override
    public void onLoadMore() {
        activity.loadNextPage(new PushMyreplyLoadMoreHandler(this));
    }
}
