/*
 * Applies the first page of private messages on the main thread. A list replaces the static
 * messages and hides the empty view. The "emp" marker either warns of a network failure and shows
 * the empty view, or just closes off paging.
 */
package com.rentano.android.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ChatMessage;

import java.util.ArrayList;

class PushMymsgFirstLoadHandler extends Handler {
    final PushMymsgActivity activity;

    PushMymsgFirstLoadHandler(PushMymsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            activity.noDataLayout.setVisibility(View.GONE);
            // The static list is replaced before the adapter is told to redraw.
            PushMymsgActivity.messages = (ArrayList<ChatMessage>) msg.obj;
            PushMymsgActivity.messageAdapter.notifyDataSetChanged();
            activity.pullDownView.setNoMoreData(false);
            // Loading more stays on only when totalPages, written by the fetching thread before it
            // replied, is above 1.
            if (activity.totalPages <= 1) {
                activity.pullDownView.setNoMoreData(true);
            }
        } else {
            activity.pullDownView.setNoMoreData(false);
            // A null cachedMessages means the fetch returned nothing at all. A stored list that
            // still produced "emp" only hides the empty view and stops paging.
            if (activity.cachedMessages == null) {
                AppUtils.showToast(activity, R.string.network_message, Toast.LENGTH_LONG);
                activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                activity.pullDownView.setNoMoreData(true);
                activity.noDataLayout.setVisibility(View.GONE);
            }
        }
    }
}
