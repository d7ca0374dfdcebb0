/*
 * Applies a freshly loaded friend list: it dismisses the progress dialog, stores the list in the
 * activity and closes the refresh header. A null list shows the no-data layout with a network
 * toast. An empty list shows the empty-result view. A non-empty list computes totalPages from its
 * first item and saves the results. For both empty and non-empty lists a new adapter is built.
 */
package com.rentano.android.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.FriendItem;

import java.util.ArrayList;

class PushSearchLoadHandler extends Handler {

    private final PushSearchHandler handler;

    PushSearchLoadHandler(PushSearchHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        handler.activity.dismissProgressDialog();
        handler.activity.results = ((ArrayList<FriendItem>) msg.obj);
        // This notifies the adapter already in place; a new one replaces it further down.
        handler.activity.resultAdapter.notifyDataSetChanged();
        // Closes the pull header of a refresh, which also ends up here.
        handler.activity.pullDownView.finishRefresh(false);
        handler.activity.pullDownView.setNoMoreData(false);
        if (handler.activity.results == null) {
            AppUtils.showToast(handler.activity, R.string.network_message, 1);
            handler.activity.noDataLayout.setVisibility(View.VISIBLE);
            handler.activity.listContainer.setVisibility(View.GONE);
        } else {
            handler.activity.noDataLayout.setVisibility(View.GONE);
            if (handler.activity.results.size() > 0) {
                handler.activity.listContainer.setVisibility(View.VISIBLE);
                handler.activity.noDataContainer.setVisibility(View.GONE);
                // Paging figures come from the first item; 45 friends at 20 per page give 3 pages,
                // so load-more stays open.
                int totalCount = Integer.parseInt(((FriendItem) handler.activity.results.get(0)).getMaxFriendNum());
                int pageSize = Integer.parseInt(((FriendItem) handler.activity.results.get(0)).getSingleNum());
                // number of pages, rounded up
                handler.activity.totalPages = (totalCount / pageSize + (totalCount % pageSize > 0 ? 1 : 0));
                // A single page marks load-more finished right away.
                if (handler.activity.totalPages <= 1) handler.activity.pullDownView.finishLoadMore(true);
                handler.activity.saveResults();
            } else {
                handler.activity.noDataContainer.setVisibility(View.VISIBLE);
                handler.activity.listContainer.setVisibility(View.GONE);
            }
            // The adapter is rebuilt on the new list, so the list view shows exactly this result.
            handler.activity.resultAdapter = handler.activity.new SearchResultAdapter(handler.activity, handler.activity.results);
            handler.activity.listView.setAdapter(handler.activity.resultAdapter);
        }
    }
}
