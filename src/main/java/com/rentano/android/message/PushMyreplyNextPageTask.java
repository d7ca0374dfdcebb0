/*
 * Fetches the next page of "post" notices on a worker thread and replies with the list or the
 * "emp" marker. currentPage moves forward before the fetch and back again when the page comes back
 * empty.
 */
package com.rentano.android.message;

import android.os.Handler;

import com.rentano.frame.JsonProcess;

class PushMyreplyNextPageTask implements Runnable {
    final PushMyreplyActivity activity;
    private final Handler handler;

    PushMyreplyNextPageTask(PushMyreplyActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean advanced = false;
        try {
            // The two-second pause runs before currentPage changes.
            Thread.sleep(2000);
            activity.currentPage++;
            advanced = true;
            // The counts come from the first item already in messages. An empty list makes get(0)
            // throw into the catch.
            final int totalCount = Integer.parseInt(PushMyreplyActivity.messages.get(0).getCount());
            final int pageSize = Integer.parseInt(PushMyreplyActivity.messages.get(0).getPageNum());
            // Rounds up, so a count of 41 at 20 per page gives 2 + 1 = 3 pages.
            activity.totalPages = totalCount / pageSize + (totalCount % pageSize > 0 ? 1 : 0);

            if (activity.totalPages >= activity.currentPage) {
                activity.pendingItems = JsonProcess.getNoticeList("post", activity.readFlag, activity.uid, String.valueOf(activity.currentPage));
                if (activity.pendingItems != null && activity.pendingItems.size() > 0) {
                    handler.obtainMessage(0, activity.pendingItems).sendToTarget();
                } else {
                    activity.currentPage--;
                    handler.obtainMessage(0, "emp").sendToTarget();
                }
            } else {
                // Past the last page nothing is fetched, and currentPage keeps its increment.
                handler.obtainMessage(0, "emp").sendToTarget();
            }
        } catch (Exception e) {
            Thread.interrupted();
            e.printStackTrace();
            // Undoes the increment only when the exception came after it.
            if (advanced) {
                activity.currentPage--;
                handler.obtainMessage(0, "emp").sendToTarget();
            }
        }
    }
}
