/*
 * Applies a loaded page of chat history on the main thread. A list reply is added to the chat view
 * one message at a time, and the "emp" marker means nothing arrived. Both paths end by setting
 * whether the pull-down view can load more.
 */
package com.rentano.android.message;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ChatMessage;

import java.util.ArrayList;

class MymsgChatLoadHandler extends Handler {
    final MymsgChatActivity activity;

    MymsgChatLoadHandler(MymsgChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 加载成功
        if (!"emp".equals(msg.obj.toString())) {
            // A list's toString never reads "emp", so only list replies reach here. The list is
            // also kept in the static cachedMessages.
            MymsgChatActivity.cachedMessages = (ArrayList<ChatMessage>) msg.obj;
            for (ChatMessage mData : MymsgChatActivity.cachedMessages) {
                // Messages whose sender id equals the activity's userId get type 0, and all others
                // get type 1.
                int msgType = activity.userId.equals(mData.getMsgFromId()) ? 0 : 1;
                activity.addMessage(mData.getMessage(), msgType, mData.getMsgFromId(), mData.getDateline(), true, mData.getPmId());
            }
            MymsgChatActivity.chatAdapter.notifyDataSetChanged();
            // Scrolls to the last row of chatMessages after addMessage has filled it.
            activity.chatListView.setSelection(MymsgChatActivity.chatMessages.size() - 1);
            // 设置刷新头部视图不可见
            activity.pullDownView.setNoMoreData(false);
            // 设置是否有更多内容可以拉出
            if (activity.pageNumber <= 1) {
                // At pageNumber 1 or below nothing older can be pulled, so the false set just
                // above is overridden and the footer is turned off.
                activity.pullDownView.setNoMoreData(true);
                activity.pullDownView.setFooterEnabled(false);
            }
        } else {
            activity.pullDownView.setNoMoreData(false);
            // A null loadedMessages shows the network toast. Otherwise paging is simply closed.
            if (activity.loadedMessages == null) {
                // 有提示信息
                AppUtils.showToast(activity, R.string.network_message,
                        Toast.LENGTH_LONG);
            } else {
                activity.pullDownView.setNoMoreData(true);
                activity.pullDownView.setFooterEnabled(false);
            }
        }
    }
}
