/*
 * Background job that loads the first page of the friend list for the uid read from the
 * "loginInfo" preferences. Afterwards it posts the activity's results to the handler, also when
 * offline or after an exception.
 */
package com.rentano.android.message;

import android.content.Context;
import android.os.Handler;

import com.rentano.common.AppUtils;
import com.rentano.frame.JsonProcess;

class PushSearchLoadTask implements Runnable {

    private final Handler handler;

    final PushSearchActivity activity;

    PushSearchLoadTask(PushSearchActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            if (AppUtils.isNetworkAvailable(this.activity)) {
                this.activity.prefs = this.activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                this.activity.keyword = this.activity.prefs.getString("uid", "");
                this.activity.results = JsonProcess.getFriendList(this.activity.keyword, null, "-1", "0");
            }
        } catch (Exception e) {
            Thread.interrupted();
            e.printStackTrace();
        }
        // Offline or after a failure, results still holds its earlier value, which may be null or
        // an older list.
        this.handler.obtainMessage(0, this.activity.results).sendToTarget();
    }
}
