/*
 * Fetches the next page of private messages for the current folder on a worker thread and replies
 * with the list or the "emp" marker. currentPage is advanced before the fetch and stepped back
 * when the page is empty or an exception is thrown.
 */
package com.rentano.android.message;

import android.os.Handler;

import com.rentano.frame.JsonProcess;

class PushMymsgNextPageTask implements Runnable {
    final PushMymsgActivity activity;
    private final Handler handler;

    PushMymsgNextPageTask(PushMymsgActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean advanced = false;
        try {
            // If the sleep is interrupted, the catch runs and an empty reply is sent.
            Thread.sleep(2000);
            activity.currentPage++;
            advanced = true;
            // The counts come from the first message already loaded. An empty list makes get(0)
            // throw, which the catch turns into "emp".
            final int totalCount = Integer.parseInt(PushMymsgActivity.messages.get(0).getCount());
            final int pageSize = Integer.parseInt(PushMymsgActivity.messages.get(0).getPageNum());
            // For example, 45 messages at 20 per page give 2 + 1 = 3 pages.
            activity.totalPages = totalCount / pageSize + (totalCount % pageSize > 0 ? 1 : 0);

            if (activity.totalPages >= activity.currentPage) {
                activity.pendingItems = JsonProcess.getPmList(activity.uid, activity.folder, String.valueOf(activity.currentPage));
                if (activity.pendingItems != null && activity.pendingItems.size() > 0) {
                    handler.obtainMessage(0, activity.pendingItems).sendToTarget();
                } else {
                    activity.currentPage--;
                    // Cleared so the catch cannot step currentPage back a second time.
                    advanced = false;
                    handler.obtainMessage(0, "emp").sendToTarget();
                }
            } else {
                // Past the last page nothing is fetched. currentPage stays above totalPages, which
                // the load-more handler reads as no more data.
                handler.obtainMessage(0, "emp").sendToTarget();
            }
        } catch (Exception e) {
            if (advanced) {
                activity.currentPage--;
            }
            handler.obtainMessage(0, "emp").sendToTarget();
            // Clears the thread's interrupt flag.
            Thread.interrupted();
            e.printStackTrace();
        }
    }
}
