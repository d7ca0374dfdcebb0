/*
 * Applies a refreshed old-welfare list by storing it and binding a new adapter. On "emp" the old
 * list stays and no toast is shown. Refresh and load-more are finished with true in both cases.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;

import com.rentano.data.ForumThreadInfo;

import java.util.ArrayList;

class OldWelfareRefreshDoneHandler extends Handler {
    final Welfare_old_welfareActivity activity;

    OldWelfareRefreshDoneHandler(final Welfare_old_welfareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            activity.list = (ArrayList<ForumThreadInfo>) msg.obj;
            // A new adapter is bound, because the old one still holds the previous list.
            activity.adapter = activity.new OldWelfareAdapter(activity, activity.list);
            activity.listView.setAdapter(activity.adapter);
        }
        // Placed outside the branch, so the pull indicators stop even when nothing new arrived.
        activity.pullDownView.finishRefresh(true);
        activity.pullDownView.finishLoadMore(true);
    }
}
