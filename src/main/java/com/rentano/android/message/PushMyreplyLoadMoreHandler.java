/*
 * Appends a fetched page of replies on the main thread, then decides whether the pull-down view
 * can load more by comparing totalPages with currentPage.
 */
package com.rentano.android.message;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

class PushMyreplyLoadMoreHandler extends Handler {
    final PushMyreplyPullListener listener;

    PushMyreplyLoadMoreHandler(PushMyreplyPullListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // 添加内容
        if (!"emp".equals(msg.obj.toString())) {
            // Items are read from pendingItems, the same list PushMyreplyNextPageTask sends as
            // msg.obj.
            for (int i = 0; i < listener.activity.pendingItems.size(); i++) {
                PushMyreplyActivity.messages.add(listener.activity.pendingItems.get(i));
            }
            PushMyreplyActivity.replyAdapter.notifyDataSetChanged();
        } else if (listener.activity.pendingItems == null) {
            AppUtils.showToast(listener.activity, R.string.network_message, Toast.LENGTH_LONG);
        } else {
            PushMyreplyActivity.replyAdapter.notifyDataSetChanged();
            PushMyreplyActivity.pullDownView.setNoMoreData(true);
        }
        // This runs after every branch, so it sets the final state: for example, totalPages 4 with
        // currentPage 2 keeps paging open.
        if (listener.activity.totalPages <= listener.activity.currentPage) {
            PushMyreplyActivity.pullDownView.setNoMoreData(true);
        } else {
            PushMyreplyActivity.pullDownView.setNoMoreData(false);
        }
    }
}
