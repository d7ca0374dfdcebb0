/*
 * Background job that fetches the first page of private-message history for the chat's user and
 * posts the result to the handler as what 0. On success it stores the list on the activity and in
 * the shared static cache, and takes sentCount and totalPages from the first entry's paging
 * fields. An empty or null result, or any exception, is posted as the string "emp" instead.
 */
package com.rentano.android.message;

import android.os.Handler;

import com.rentano.data.ChatMessage;
import com.rentano.frame.JsonProcess;

class MymsgChatLoadTask implements Runnable {

    private final Handler handler;

    final MymsgChatActivity activity;

    MymsgChatLoadTask(MymsgChatActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
        	// The final argument is "0" here, while the later-page task passes sentCount in its
        	// place.
        	this.activity.loadedMessages = JsonProcess.getPmHistory(
                this.activity.userId,
        		MymsgChatActivity.ChatUserInfo.getAccountName(),
                MymsgChatActivity.ChatUserInfo.getAccountType(),
                this.activity.pageSize,
                this.activity.startId,
        		"0",
        		"0");
            if ((this.activity.loadedMessages != null) && (this.activity.loadedMessages.size() > 0)) {
            	// The later-page task reads its paging figures from this static cache.
            	MymsgChatActivity.cachedMessages = this.activity.loadedMessages;
            	this.activity.sentCount = Integer.parseInt(MymsgChatActivity.cachedMessages.get(0).getPage());
                // With a count of 45 and a page size of 20, the total below is 45 / 20 + 1 = 3
                // pages; a page size of 0 throws and is posted as "emp".
                int totalCount = Integer.parseInt(MymsgChatActivity.cachedMessages.get(0).getCount());
                int pageSize = Integer.parseInt(MymsgChatActivity.cachedMessages.get(0).getPageNum());
                // number of pages, rounded up
                this.activity.totalPages = (totalCount / pageSize + (totalCount % pageSize > 0 ? 1 : 0));
                handler.obtainMessage(0, MymsgChatActivity.cachedMessages).sendToTarget();
            } else {
                handler.obtainMessage(0, "emp").sendToTarget();
            }
        } catch (Exception e) {
            // An exception, including a non-numeric count, sends "emp".
            Thread.interrupted();
            e.printStackTrace();
            handler.obtainMessage(0, "emp").sendToTarget();
        }
    }
}
