/*
 * Fetches the welfare activity list for the screen's bid, page "1", with the uid stored under
 * "loginInfo", and posts it to the handler as message 0. The list is also kept in activity.items.
 * An empty or null result, or an exception, is posted as "emp", and the handlers check items to
 * tell a failure (null) from an empty list.
 */
package com.rentano.android.home;

import android.content.Context;
import android.os.Handler;

import com.rentano.frame.JsonProcess;

class WelfareLoadTask implements Runnable {
    final Welfare_welfareActivity activity;
    private final Handler handler;

    WelfareLoadTask(final Welfare_welfareActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {

            activity.prefs = activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            activity.uid = activity.prefs.getString("uid", "");
            activity.items = JsonProcess.getActivityList(activity.bid, activity.uid, "1");
            if (activity.items != null && activity.items.size() > 0) {
                handler.obtainMessage(0, activity.items).sendToTarget();
            } else {
                handler.obtainMessage(0, "emp").sendToTarget();
            }
        } catch (Exception e) {
            // Clears the interrupt flag. A failed load is posted as "emp" with items null, like a
            // null result.
            Thread.interrupted();
            e.printStackTrace();
            activity.items = null;
            handler.obtainMessage(0, "emp").sendToTarget();
        }
    }
}
