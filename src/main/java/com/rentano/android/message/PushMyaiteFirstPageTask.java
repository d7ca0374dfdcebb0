package com.rentano.android.message;

import android.os.Handler;

import com.rentano.data.ForumPostItem;
import com.rentano.frame.JsonProcess;

import java.util.ArrayList;

/**
 * Background job that fetches page one of the "at" notice list, then posts either the list or the
 * "emp" marker to the handler as what 0.
 */
class PushMyaiteFirstPageTask implements Runnable {
    final PushMyaiteActivity activity;
    private final Handler handler;

    PushMyaiteFirstPageTask(PushMyaiteActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            activity.items = JsonProcess.getNoticeList("at", activity.readFlag, activity.uid, "1");
            if (activity.items != null && activity.items.size() > 0) {
                // the static list is set on the main thread, in the handler
                ArrayList list = activity.items;
                // Paging figures come from the first item. For example, 45 items at 20 per page
                // give 2 + 1 = 3 pages. A zero or unparsable value throws, and then the "emp"
                // marker is sent.
                final int totalCount = Integer.parseInt(((ForumPostItem) list.get(0)).getCount());
                final int pageSize = Integer.parseInt(((ForumPostItem) list.get(0)).getPageNum());
                activity.totalPages = totalCount / pageSize + (totalCount % pageSize > 0 ? 1 : 0);
                handler.obtainMessage(0, list).sendToTarget();
            } else {
                handler.obtainMessage(0, "emp").sendToTarget();
            }
        } catch (Exception e) {
            Thread.interrupted();
            e.printStackTrace();
            handler.obtainMessage(0, "emp").sendToTarget();
        }
    }
}
