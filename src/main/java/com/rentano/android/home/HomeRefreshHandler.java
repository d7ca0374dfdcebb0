/*
 * Completes a pull-to-refresh of the home list. On success it resets pageIndex to 1, moves the
 * banner dots back to the first one, swaps in the new hotList and stores the next expiry time. On
 * "emp" it only shows a network toast. In both cases the refresh finishes, and load-more is
 * settled by comparing loadOffset with pageIndex.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ForumThread;

import java.util.ArrayList;

class HomeRefreshHandler extends Handler {
    final HomeRefreshListener listener;

    HomeRefreshHandler(final HomeRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            // Set before the load-more check below, so after a good refresh that check compares
            // loadOffset with 1.
            listener.activity.pageIndex = 1;
            // Reset the banner indicator to the first dot
            for (int i = 0; i < listener.activity.dots.size(); i++) {
                if (i == 0) {
                    listener.activity.dots.get(0).setBackgroundResource(R.drawable.dot_focused);
                } else {
                    listener.activity.dots.get(i).setBackgroundResource(R.drawable.dot_normal);
                }
            }
            listener.activity.hotList = new ArrayList<>();
            listener.activity.hotList = (ArrayList<ForumThread>) msg.obj;
            listener.activity.hotAdapter.notifyDataSetChanged();
            listener.activity.mPullDownView.finishRefresh(true);
            listener.activity.saveExpireTime(listener.activity.refTime, listener.activity.refreshIntervalSeconds);
        } else {
            AppUtils.showToast(listener.activity, R.string.network_message, 1);
            listener.activity.mPullDownView.finishRefresh(true);
        }
        // Example: after the reset, loadOffset 1 gives true and loadOffset 2 gives false.
        if (listener.activity.loadOffset <= listener.activity.pageIndex) {
            listener.activity.mPullDownView.finishLoadMore(true);
        } else {
            listener.activity.mPullDownView.finishLoadMore(false);
        }
    }
}
