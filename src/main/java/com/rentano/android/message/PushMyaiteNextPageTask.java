/*
 * Loads the next page of "at" notices on a worker thread and replies to the handler with the new
 * list or the "emp" marker. pageIndex is moved forward before the fetch and moved back when the
 * page comes back empty or an error is thrown.
 */
package com.rentano.android.message;

import android.os.Handler;

import com.rentano.frame.JsonProcess;

class PushMyaiteNextPageTask implements Runnable {
    final PushMyaiteActivity activity;
    private final Handler handler;

    PushMyaiteNextPageTask(PushMyaiteActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean advanced = false;
        try {
            // The two-second pause comes before pageIndex changes, so an interrupt reaches the
            // catch with nothing to undo.
            Thread.sleep(2000);
            activity.pageIndex++;
            advanced = true;
            // The counts come from the first item already in aiteList. If that list is empty,
            // get(0) throws and the catch replies "emp".
            final int totalCount = Integer.parseInt(PushMyaiteActivity.aiteList.get(0).getCount());
            final int pageSize = Integer.parseInt(PushMyaiteActivity.aiteList.get(0).getPageNum());
            // Rounds up, so a count of 45 at 20 per page gives 2 + 1 = 3 pages.
            activity.totalPages = totalCount / pageSize + (totalCount % pageSize > 0 ? 1 : 0);

            if (activity.totalPages >= activity.pageIndex) {
                activity.loadedList = JsonProcess.getNoticeList("at", activity.readFlag, activity.uid, String.valueOf(activity.pageIndex));
                if (activity.loadedList != null && activity.loadedList.size() > 0) {
                    handler.obtainMessage(0, activity.loadedList).sendToTarget();
                } else {
                    activity.pageIndex--;
                    handler.obtainMessage(0, "emp").sendToTarget();
                }
            } else {
                // Asking past the last page fetches nothing, and pageIndex keeps its increment.
                handler.obtainMessage(0, "emp").sendToTarget();
            }
        } catch (Exception e) {
            Thread.interrupted();
            e.printStackTrace();
            // advanced records whether the increment happened, so only a real step is undone.
            if (advanced) {
                activity.pageIndex--;
            }
            handler.obtainMessage(0, "emp").sendToTarget();
        }
    }
}
