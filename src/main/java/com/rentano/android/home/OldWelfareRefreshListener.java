/*
 * Pull-down listener for the old-welfare list: a refresh reloads through loadData with
 * OldWelfareRefreshHandler, and onLoadMore does nothing.
 */
package com.rentano.android.home;

import com.rentano.views.PullDownView;

class OldWelfareRefreshListener implements PullDownView.PullDownListener {

    final Welfare_old_welfareActivity activity;

    OldWelfareRefreshListener(final Welfare_old_welfareActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRefresh() {
        activity.loadData(new OldWelfareRefreshHandler(this));

    }

    @Override
    public void onLoadMore() {
    }
}
