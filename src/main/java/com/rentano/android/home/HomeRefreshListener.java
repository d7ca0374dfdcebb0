package com.rentano.android.home;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.views.PullDownView;

/**
 * Pull listener for the home list. A refresh reloads the banner and the first page, and load-more
 * appends.
 */
class HomeRefreshListener implements PullDownView.PullDownListener {
    final HomeActivity activity;

    HomeRefreshListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (AppUtils.isNetworkAvailable(activity)) {
            // The banner fetch and the list refresh start together and finish independently.
            activity.checkNetworkAndInit();
            // 异步获取数据，更新顶部广告栏
            activity.new TopImageTask().execute("img_ad");
            activity.refreshThread(new HomeRefreshHandler(this));
        } else {
            AppUtils.showToast(activity, R.string.network_message, 1);
            // Offline, the refresh is ended at once so the pull indicator does not stay stuck, and
            // load-more follows the usual offset rule.
            activity.pullDownView.setRefreshComplete(true);
            if (activity.loadOffset <= activity.pageIndex) {
                activity.pullDownView.setLoadMoreEnabled(true);
            } else {
                activity.pullDownView.setLoadMoreEnabled(false);
            }

        }
    }

    @Override
    public void onLoadMore() {
        activity.loadMoreThread(new HomeLoadMoreHandler(this));
    }
}
