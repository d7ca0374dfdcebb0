/*
 * Applies a further page of friends. A real page is appended to the shown results. An "emp" marker
 * with no pending list shows a network toast, and any other "emp" closes load-more. After a real
 * page or a null pending list, load-more stays open only while totalPages exceeds currentPage.
 */
package com.rentano.android.message;

import android.os.Handler;
import android.os.Message;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.FriendItem;

class PushSearchMoreHandler extends Handler {

    private final PushSearchRefreshListener listener;

    PushSearchMoreHandler(PushSearchRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // "emp" marks a page that could not be loaded or is past the last one
        if (!"emp".equals(msg.obj.toString())) {
            // Appends each pending item to the end of results, after the rows already shown.
            for (int i = 0; i < this.listener.activity.pendingResults.size(); i++) {
                FriendItem myListItem = (FriendItem) this.listener.activity.pendingResults.get(i);
                this.listener.activity.results.add(myListItem);
            }
            this.listener.activity.resultAdapter.notifyDataSetChanged();
            // Example: with 3 pages, currentPage 2 keeps load-more open and currentPage 3 finishes
            // it.
            if (this.listener.activity.totalPages > this.listener.activity.currentPage) {
                this.listener.activity.pullDownView.finishLoadMore(false);
            } else {
                this.listener.activity.pullDownView.finishLoadMore(true);
            }
        } else if (this.listener.activity.pendingResults == null) {
            AppUtils.showToast(this.listener.activity, R.string.network_message, 1);
            this.listener.activity.resultAdapter.notifyDataSetChanged();
            if (this.listener.activity.totalPages > this.listener.activity.currentPage) {
                this.listener.activity.pullDownView.finishLoadMore(false);
            } else {
                this.listener.activity.pullDownView.finishLoadMore(true);
            }
        } else {
            this.listener.activity.resultAdapter.notifyDataSetChanged();
            this.listener.activity.pullDownView.finishLoadMore(true);
        }
    }
}
