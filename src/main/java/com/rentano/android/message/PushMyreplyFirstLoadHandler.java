/*
 * Applies the first page of PushMyreplyActivity's list on the main thread. A list replaces the
 * static messages and hides the empty view. The "emp" marker either warns of a network failure and
 * shows the empty view, or just closes off paging.
 */
package com.rentano.android.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ForumPostItem;

import java.util.ArrayList;

class PushMyreplyFirstLoadHandler extends Handler {
    final PushMyreplyActivity activity;

    PushMyreplyFirstLoadHandler(PushMyreplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            activity.noDataLayout.setVisibility(View.GONE);
            // The static list is replaced before the adapter is told to redraw.
            PushMyreplyActivity.messages = (ArrayList<ForumPostItem>) msg.obj;
            PushMyreplyActivity.replyAdapter.notifyDataSetChanged();
            PushMyreplyActivity.pullDownView.setNoMoreData(false);
            // More pages stay pullable only when totalPages, written before the reply was sent, is
            // above 1.
            if (activity.totalPages <= 1) {
                PushMyreplyActivity.pullDownView.setNoMoreData(true);
            }
        } else {
            PushMyreplyActivity.pullDownView.setNoMoreData(false);
            // A null cachedMessages means nothing came back. A stored list that still led to "emp"
            // counts as no more data instead of an error.
            if (activity.cachedMessages == null) {
                AppUtils.showToast(activity, R.string.network_message, Toast.LENGTH_LONG);
                activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                PushMyreplyActivity.pullDownView.setNoMoreData(true);
                activity.noDataLayout.setVisibility(View.GONE);
            }
        }
    }
}
