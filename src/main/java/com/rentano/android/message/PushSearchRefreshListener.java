/*
 * Connects the friend list's pull-down view to loading. With the network up, a refresh sends code
 * 2 to the activity's handler, which reloads the first page. Without it, the refresh ends at once
 * with a network toast. Load-more passes a new PushSearchMoreHandler to the activity's loadMore.
 */
package com.rentano.android.message;

import android.os.Message;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.views.PullDownView;

class PushSearchRefreshListener implements PullDownView.PullDownListener {

    final PushSearchActivity activity;

    PushSearchRefreshListener(PushSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (AppUtils.isNetworkAvailable(activity)) {
            Message msg = Message.obtain();
            msg.what = 2;
            this.activity.handler.sendMessage(msg);
        } else {
            this.activity.resultAdapter.notifyDataSetChanged();
            this.activity.pullDownView.finishRefresh(true);
            // Offline, load-more stays open only while pages remain beyond currentPage.
            if (this.activity.totalPages <= this.activity.currentPage) {
                this.activity.pullDownView.finishLoadMore(true);
            } else {
                this.activity.pullDownView.finishLoadMore(false);
            }
            AppUtils.showToast(this.activity, R.string.network_message, 1);
        }
    }

    @Override
    public void onLoadMore() {
        PushSearchActivity.loadMore(this.activity, new PushSearchMoreHandler(this));
    }
}
