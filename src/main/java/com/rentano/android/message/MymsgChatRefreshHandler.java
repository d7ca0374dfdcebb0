/*
 * Applies the result of loading older chat messages. A real page turns each pending message into a
 * display row and puts these rows in front of the rows already shown in the shared static list. It
 * then refreshes the adapter and posts a scroll. An "emp" result ends the refresh, with a network
 * toast when pages were left. Afterwards pulling stays enabled only while totalPages exceeds
 * pageNumber.
 */
package com.rentano.android.message;

import android.os.Handler;
import android.os.Message;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ChatMessage;

import java.util.ArrayList;

class MymsgChatRefreshHandler
        extends Handler
{

    final MymsgChatRefreshListener listener;

    MymsgChatRefreshHandler(MymsgChatRefreshListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg)
    {
        ArrayList listMessages;
        // Only the marker is checked here; the rows themselves are read from the activity's
        // pendingMessages, which the task set before posting.
        if (!"emp".equals(msg.obj.toString()))
        {
            listMessages = new ArrayList();
            for (ChatMessage mychat : (ArrayList<ChatMessage>) this.listener.activity.pendingMessages)
            {
                // Type is 0 when the sender id equals the activity's userId, else 1.
                int mtype = this.listener.activity.userId.equals(mychat.getMsgFromId()) ? 0 : 1;
                this.listener.activity.addMessageTo(mychat.getMessage(), mtype, mychat.getMsgFromId(), mychat.getDateline(), true, mychat.getPmId(), listMessages);
            }
            // earlier messages go before the ones already shown
            listMessages.addAll(MymsgChatActivity.chatMessages);

            // The same list object is cleared and refilled in place, so any reference to it stays
            // valid.
            MymsgChatActivity.chatMessages.clear();
            MymsgChatActivity.chatMessages.addAll(listMessages);
            MymsgChatActivity.chatAdapter.notifyDataSetChanged();
            this.listener.activity.pullDownView.finishRefresh(true);
            post(new MymsgChatScrollRunnable(this));
        }
        else if (this.listener.activity.pendingMessages == null)
        {
            // A null page shows the network message only when a page was left to fetch, and ends the
            // refresh. The pull state is set below.
            if (this.listener.activity.totalPages > this.listener.activity.pageNumber)
            {
                AppUtils.showToast(this.listener.activity, R.string.network_message, 1);
            }
            this.listener.activity.pullDownView.finishRefresh(true);
        }
        else
        {
            // A non-null pending list with "emp" ends load-more and turns pulling off, though the
            // check below can turn it back on.
            MymsgChatActivity.chatAdapter.notifyDataSetChanged();
            this.listener.activity.pullDownView.finishLoadMore(true);
            this.listener.activity.pullDownView.setPullEnabled(false);
        }
        // Example: with 3 total pages, pageNumber 3 stops pulling while pageNumber 2 keeps it on.
        if (this.listener.activity.totalPages <= this.listener.activity.pageNumber)
        {
            this.listener.activity.pullDownView.finishLoadMore(true);
            this.listener.activity.pullDownView.setPullEnabled(false);
        }
        else
        {
            this.listener.activity.pullDownView.finishLoadMore(false);
            this.listener.activity.pullDownView.setPullEnabled(true);
        }
    }
}
