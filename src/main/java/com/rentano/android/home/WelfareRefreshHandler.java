/*
 * Applies a refreshed welfare list by storing it in welfareList and binding a new adapter in the
 * static Welfare_welfareActivity.adapter. On "emp" the current list stays, and no pull indicator
 * is touched here.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;

import com.rentano.data.WelfareItem;

import java.util.ArrayList;

class WelfareRefreshHandler extends Handler {
    final Welfare_welfareActivity activity;

    WelfareRefreshHandler(final Welfare_welfareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            activity.welfareList = (ArrayList<WelfareItem>) msg.obj;
            // A new adapter is bound, because the old one still holds the previous list.
            Welfare_welfareActivity.adapter = activity.new WelfareAdapter(activity, activity.welfareList);
            activity.listView.setAdapter(Welfare_welfareActivity.adapter);
        }
    }
}
