/*
 * Finishes a retry started from the home no-data layer and reaches the activity through the click
 * listener and its HomeLoadHandler. Both outcomes dismiss the progress dialog and finish the
 * refresh. Success also hides the no-data layer, resets pageIndex to 1, installs the new hotList
 * and saves the next expiry time; "emp" shows a network toast instead.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ForumThread;

import java.util.ArrayList;

class HomeRetryHandler extends Handler {
    final HomeRetryClickListener clickListener;


    HomeRetryHandler(final HomeRetryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            clickListener.handler.activity.dismissProgress();
            clickListener.handler.activity.nodatalay.setVisibility(View.GONE);
            clickListener.handler.activity.hotList = new ArrayList<ForumThread>();
            // Reset before the check at the end, so a good retry compares loadOffset against page
            // 1.
            clickListener.handler.activity.pageIndex = 1;
            clickListener.handler.activity.hotList = (ArrayList<ForumThread>) msg.obj;
            clickListener.handler.activity.hotAdapter.notifyDataSetChanged();
            clickListener.handler.activity.mPullDownView.finishRefresh(true);
            clickListener.handler.activity.saveExpireTime(clickListener.handler.activity.refTime, clickListener.handler.activity.refreshIntervalSeconds);
        } else {
            // Dismissed here as well, so a failed retry does not leave the dialog open.
            clickListener.handler.activity.dismissProgress();
            AppUtils.showToast(clickListener.handler.activity, R.string.network_message, 1);
            clickListener.handler.activity.mPullDownView.finishRefresh(true);
        }
        if (clickListener.handler.activity.loadOffset <= clickListener.handler.activity.pageIndex) {
            clickListener.handler.activity.mPullDownView.finishLoadMore(true);
        } else {
            clickListener.handler.activity.mPullDownView.finishLoadMore(false);
        }
    }
}
