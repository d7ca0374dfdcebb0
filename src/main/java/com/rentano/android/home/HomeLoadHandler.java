/*
 * Handles the home screen's first list load. A list message replaces hotList, hides the no-data
 * layer, shows the banner area and stores a new expiry time. The "emp" sentinel instead shows the
 * no-data layer and arms it with a retry listener.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ForumThread;

import java.util.ArrayList;

class HomeLoadHandler extends Handler {

    final HomeActivity activity;

    HomeLoadHandler(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        // A list posted here prints as bracketed text, so only the "emp" string takes the failure
        // branch.
        if (!"emp".equals(msg.obj.toString())) {
            activity.nodatalay.setVisibility(View.GONE);
            activity.hotList = new ArrayList<>();
            activity.hotList = (ArrayList<ForumThread>) msg.obj;
            activity.hotAdapter.notifyDataSetChanged();
            activity.mPullDownView.setNoMoreData(false);
            activity.topImgLay.setVisibility(View.VISIBLE);
            // Example: a loadOffset of 0 or 1 finishes load-more with true, while 2 leaves it
            // untouched.
            if (activity.loadOffset <= 1) {
                activity.mPullDownView.finishLoadMore(true);
            }
            activity.saveExpireTime(activity.refTime, activity.refreshIntervalSeconds);
        } else {
            activity.nodatalay.setVisibility(View.VISIBLE);
            // Show the network error only once
            if (!activity.networkErrorShown) {
                AppUtils.showToast(activity, R.string.network_message, 1);
                activity.networkErrorShown = true;
            }
            activity.mPullDownView.setNoMoreData(false);
            activity.nodatalay.setOnClickListener(new HomeRetryClickListener(this));
        }
    }
}
