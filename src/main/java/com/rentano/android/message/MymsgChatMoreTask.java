/*
 * Background job that fetches one further page of chat history after a two-second pause. It raises
 * pageNumber and lowers sentCount before the request, recomputes totalPages from the cached first
 * page, and posts either the new list or "emp" to the handler with what 0. When the request
 * returns nothing or throws after the counters moved, it moves them back.
 */
package com.rentano.android.message;

import android.os.Handler;

import com.rentano.data.ChatMessage;
import com.rentano.frame.JsonProcess;

class MymsgChatMoreTask implements Runnable {

    private final Handler handler;

    final MymsgChatActivity activity;

    MymsgChatMoreTask(MymsgChatActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Records whether the counters were moved, so the catch block undoes them only if that
        // step ran; the sleep can throw before it.
        boolean shifted = false;
        try {
            Thread.sleep(2000L);
            this.activity.pageNumber += 1;
            this.activity.sentCount -= 1;
            shifted = true;
            // Paging figures come from the cached first page. If the cache is unset, the exception
            // is caught, the counters are restored and "emp" is sent.
            int totalCount = Integer.parseInt(MymsgChatActivity.cachedMessages.get(0).getCount());
            int pageSize =Integer.parseInt(MymsgChatActivity.cachedMessages.get(0).getPageNum());
            // number of pages, rounded up
            this.activity.totalPages = (totalCount / pageSize + (totalCount % pageSize > 0 ? 1 : 0));
            // The request runs only while the new page number is within the total; with 3 pages,
            // page 4 posts "emp" without a request.
            if (this.activity.totalPages >= this.activity.pageNumber) {
                // The lowered sentCount is passed as the last argument of the request.
                this.activity.pendingMessages = JsonProcess.getPmHistory(this.activity.userId, MymsgChatActivity.ChatUserInfo.getAccountName(), MymsgChatActivity.ChatUserInfo.getAccountType(), this.activity.pageSize, this.activity.startId, "0", String.valueOf(this.activity.sentCount));
                if ((this.activity.pendingMessages != null) && (this.activity.pendingMessages.size() > 0)) {
                    handler.obtainMessage(0, this.activity.pendingMessages).sendToTarget();
                } else {
                    // An empty or null page restores both counters, so the next pull asks for the
                    // same page again.
                    --this.activity.pageNumber;
                    ++this.activity.sentCount;
                    handler.obtainMessage(0, "emp").sendToTarget();
                }
            } else {
                handler.obtainMessage(0, "emp").sendToTarget();
            }
        } catch (Exception e) {
            Thread.interrupted();
            e.printStackTrace();
            if (shifted) {
                --this.activity.pageNumber;
                ++this.activity.sentCount;
            }
            handler.obtainMessage(0, "emp").sendToTarget();
        }
    }
}
