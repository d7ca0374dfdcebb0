/*
 * Appends a fetched page to the home list after a load-more pull. The page comes from the
 * activity's extraList, not from the message; the message only tells success apart from the "emp"
 * sentinel. When "emp" arrives and extraList is null, the handler treats it as a failure and shows
 * a network toast.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

class HomeLoadMoreHandler extends Handler {
    final HomeRefreshListener listener;

    HomeLoadMoreHandler(final HomeRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            for (int i = 0; i < listener.activity.extraList.size(); i++) {
                listener.activity.hotList.add(listener.activity.extraList.get(i));
            }
            listener.activity.hotAdapter.notifyDataSetChanged();
            // Example: loadOffset 3 with pageIndex 3 passes true, and loadOffset 4 with pageIndex
            // 3 passes false.
            if (listener.activity.loadOffset <= listener.activity.pageIndex) {
                listener.activity.mPullDownView.finishLoadMore(true);
            } else {
                listener.activity.mPullDownView.finishLoadMore(false);
            }
        } else {
            if (listener.activity.extraList == null) {
                AppUtils.showToast(listener.activity, R.string.network_message, 1);
                listener.activity.hotAdapter.notifyDataSetChanged();
                if (listener.activity.loadOffset <= listener.activity.pageIndex) {
                    listener.activity.mPullDownView.finishLoadMore(true);
                } else {
                    listener.activity.mPullDownView.finishLoadMore(false);
                }
            } else {
                // When extraList is present but "emp" was posted, no toast appears and load-more
                // finishes with true.
                listener.activity.hotAdapter.notifyDataSetChanged();
                listener.activity.mPullDownView.finishLoadMore(true);
            }
        }
    }
}
