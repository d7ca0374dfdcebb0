/*
 * Applies a refreshed first page of private messages. A list resets currentPage to 1 and replaces
 * the static list. In every case the refresh header then closes and paging is set from totalPages.
 */
package com.rentano.android.message;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ChatMessage;

import java.util.ArrayList;

class PushMymsgRefreshHandler extends Handler {
    final PushMymsgPullListener listener;

    PushMymsgRefreshHandler(PushMymsgPullListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            listener.activity.currentPage = 1;
            PushMymsgActivity.messages = (ArrayList<ChatMessage>) msg.obj;
            PushMymsgActivity.messageAdapter.notifyDataSetChanged();
        } else if (listener.activity.cachedMessages == null) {
            AppUtils.showToast(listener.activity, R.string.network_message, Toast.LENGTH_LONG);
        }
        // 设置刷新头部视图不可见
        listener.activity.pullDownView.finishRefresh(true);
        // 设置是否有更多内容可以拉出
        if (listener.activity.totalPages <= listener.activity.currentPage) {
            listener.activity.pullDownView.setNoMoreData(true);
        } else {
            listener.activity.pullDownView.setNoMoreData(false);
        }
    }
}
