/*
 * Applies a refreshed first page of replies. A list resets currentPage to 1 and replaces the
 * static list. In every case the refresh header then closes and paging is set from totalPages.
 */
package com.rentano.android.message;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ForumPostItem;

import java.util.ArrayList;

class PushMyreplyRefreshHandler extends Handler {
    final PushMyreplyPullListener listener;

    PushMyreplyRefreshHandler(PushMyreplyPullListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            listener.activity.currentPage = 1;
            PushMyreplyActivity.messages = (ArrayList<ForumPostItem>) msg.obj;
            PushMyreplyActivity.replyAdapter.notifyDataSetChanged();
        } else if (listener.activity.cachedMessages == null) {
            AppUtils.showToast(listener.activity, R.string.network_message, Toast.LENGTH_LONG);
        }
        // 设置刷新头部视图不可见
        PushMyreplyActivity.pullDownView.finishRefresh(true);
        // 设置是否有更多内容可以拉出
        if (listener.activity.totalPages <= listener.activity.currentPage) {
            PushMyreplyActivity.pullDownView.setNoMoreData(true);
        } else {
            PushMyreplyActivity.pullDownView.setNoMoreData(false);
        }
    }
}
