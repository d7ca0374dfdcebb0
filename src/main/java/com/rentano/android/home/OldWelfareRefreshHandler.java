/*
 * Handles a pull-to-refresh result for the old-welfare list and reaches the screen through its
 * OldWelfareRefreshListener. A list replaces both list and adapter. For "emp" it toasts only when
 * items is null, which the load task sets after a failed or null fetch, so an empty result stays
 * silent. The pull indicators are finished in both cases.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ForumThreadInfo;

import java.util.ArrayList;

class OldWelfareRefreshHandler extends Handler {

    final OldWelfareRefreshListener listener;

    OldWelfareRefreshHandler(final OldWelfareRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            listener.activity.list = (ArrayList<ForumThreadInfo>) msg.obj;
            listener.activity.adapter = listener.activity.new OldWelfareAdapter(listener.activity, listener.activity.list);
            listener.activity.listView.setAdapter(listener.activity.adapter);
        } else {
            if (listener.activity.items == null) {
                AppUtils.showToast(listener.activity, R.string.network_message, 1);
            }
        }
        listener.activity.pullDownView.finishRefresh(true);
        listener.activity.pullDownView.finishLoadMore(true);
    }
}
