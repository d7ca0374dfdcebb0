/*
 * Pull-down listener for the home list. When a network is available, a refresh starts both the
 * banner task and the list task, and HomeRefreshHandler applies the list result. Without a network
 * it settles the view at once, the same way that handler does on failure. Load-more starts the
 * paged task, which HomeLoadMoreHandler handles.
 */
package com.rentano.android.home;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.views.PullDownView;

class HomeRefreshListener implements PullDownView.PullDownListener {
    final HomeActivity activity;

    HomeRefreshListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (AppUtils.isNetworkAvailable(activity)) {
            activity.checkNetworkAndInit();
            // 异步获取数据，更新顶部广告栏
            activity.new HomeDataTask().execute("img_ad");
            activity.startLoadTask(new HomeRefreshHandler(this));
        } else {
            AppUtils.showToast(activity, R.string.network_message, 1);
            activity.mPullDownView.finishRefresh(true);
            if (activity.loadOffset <= activity.pageIndex) {
                activity.mPullDownView.finishLoadMore(true);
            } else {
                activity.mPullDownView.finishLoadMore(false);
            }

        }
    }

    @Override
    public void onLoadMore() {
        activity.startPageLoadTask(new HomeLoadMoreHandler(this));
    }
}
