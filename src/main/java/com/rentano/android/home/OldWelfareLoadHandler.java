/*
 * Receives the result of OldWelfareLoadTask on the old-welfare screen. A list is stored in
 * activity.list and shown with the divider removed. For "emp" the handler also reads
 * activity.items, which the task leaves null after a failed or null fetch and non-null after an
 * empty one.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ForumThreadInfo;

import java.util.ArrayList;

/**
 * First load of the old-welfare list: it builds the screen's adapter, which the refresh handlers
 * later replace.
 */
class OldWelfareLoadHandler extends Handler {
    final Welfare_old_welfareActivity activity;

    OldWelfareLoadHandler(final Welfare_old_welfareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            activity.noDataLayout.setVisibility(View.GONE);
            activity.list = (ArrayList<ForumThreadInfo>) msg.obj;
            // Each screen keeps its own adapter, replaced on each first load.
            activity.adapter = activity.new OldWelfareAdapter(activity, activity.list);
            activity.listView.setDivider(null);
            activity.listView.setAdapter(activity.adapter);
            activity.pullDownView.setNoMoreData(false);
            activity.pullDownView.finishLoadMore(true);
        } else {
            activity.pullDownView.setNoMoreData(false);
            // Null items mean the fetch failed or returned nothing, so a toast and the no-data
            // layer appear; an empty list instead finishes load-more and hides the layer.
            if (activity.items == null) {
                AppUtils.showToast(activity, R.string.network_message, 1);
                activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                activity.pullDownView.finishLoadMore(true);
                activity.noDataLayout.setVisibility(View.GONE);
            }
        }
    }
}
