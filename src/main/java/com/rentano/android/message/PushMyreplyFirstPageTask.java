package com.rentano.android.message;

import android.os.Handler;

import com.rentano.data.ForumPostItem;
import com.rentano.frame.JsonProcess;

import java.util.ArrayList;

/**
 * Fetches page one of "post" notices into cachedMessages; the handler puts it in the static
 * messages list.
 */
class PushMyreplyFirstPageTask implements Runnable {
    final PushMyreplyActivity activity;
    private final Handler handler;

    PushMyreplyFirstPageTask(PushMyreplyActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            activity.cachedMessages = JsonProcess.getNoticeList("post", activity.readFlag, activity.uid, "1");
            if (activity.cachedMessages != null && activity.cachedMessages.size() > 0) {
                // the static list is set on the main thread, in the handler
                ArrayList<ForumPostItem> list = activity.cachedMessages;
                final int totalCount = Integer.parseInt(list.get(0).getCount());
                final int pageSize = Integer.parseInt(list.get(0).getPageNum());
                // Rounds up, so 45 items at 20 per page give 3 pages. A zero page size or
                // unparsable count throws, and then "emp" is sent.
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
