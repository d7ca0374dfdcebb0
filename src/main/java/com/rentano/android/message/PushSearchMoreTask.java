/*
 * Background job that fetches the next page of friends after a two-second pause. It advances
 * currentPage, recomputes totalPages from the first loaded item, and requests that page only while
 * it is within the total. The list or "emp" goes to the handler with what 0.
 */
package com.rentano.android.message;

import android.os.Handler;

import com.rentano.data.FriendItem;
import com.rentano.frame.JsonProcess;

class PushSearchMoreTask implements Runnable {

    private final Handler handler;

    final PushSearchActivity activity;

    PushSearchMoreTask(PushSearchActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Tracks whether currentPage was advanced, so the catch block rolls it back only if that
        // step ran; the sleep may throw first.
        boolean advanced = false;
        try {
            Thread.sleep(2000L);
            this.activity.currentPage += 1;
            advanced = true;
            int totalCount = Integer.parseInt(((FriendItem) this.activity.results.get(0)).getMaxFriendNum());
            int pageSize = Integer.parseInt(((FriendItem) this.activity.results.get(0)).getSingleNum());
            // number of pages, rounded up
            this.activity.totalPages = (totalCount / pageSize + (totalCount % pageSize > 0 ? 1 : 0));
            // Example: with 3 pages, currentPage 4 skips the request and posts "emp".
            if (this.activity.totalPages >= this.activity.currentPage) {
                this.activity.pendingResults = JsonProcess.getFriendList(this.activity.keyword, null, "-1", String.valueOf(this.activity.currentPage));
                // An empty but non-null list is still posted as a page; only null rolls the page
                // back.
                if (this.activity.pendingResults != null) {
                    this.handler.obtainMessage(0, this.activity.pendingResults).sendToTarget();
                } else {
                    PushSearchActivity activity = this.activity;
                    activity.currentPage -= 1;
                    this.handler.obtainMessage(0, "emp").sendToTarget();
                }
            } else {
                this.handler.obtainMessage(0, "emp").sendToTarget();
            }
        } catch (Exception e) {
            Thread.interrupted();
            e.printStackTrace();
            if (advanced) {
                this.activity.currentPage -= 1;
            }
            this.handler.obtainMessage(0, "emp").sendToTarget();
        }
    }
}
