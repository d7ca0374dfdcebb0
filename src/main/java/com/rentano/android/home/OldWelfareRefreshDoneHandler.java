package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;

import com.rentano.data.ForumThreadInfo;

import java.util.ArrayList;

/**
 * Applies a refreshed list after a pull. An "emp" result keeps the current list.
 */
class OldWelfareRefreshDoneHandler extends Handler {
    final Welfare_old_welfareActivity activity;

    OldWelfareRefreshDoneHandler(final Welfare_old_welfareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            activity.list = (ArrayList<ForumThreadInfo>) msg.obj;
            // Needs the adapter that the first-load handler created.
            Welfare_old_welfareActivity.adapter.notifyDataSetChanged();
        }
        // Runs for both outcomes so the pull indicator always stops.
        activity.pullDownView.setRefreshComplete(true);
        activity.pullDownView.setLoadMoreEnabled(true);
    }
}
