/*
 * Connects the chat's pull-down view to loading older messages: each refresh starts a load that
 * reports to a new refresh handler, and load-more does nothing.
 */
package com.rentano.android.message;

import com.rentano.views.PushPullDownview;

class MymsgChatRefreshListener
        implements PushPullDownview.RefreshListener
{

    final MymsgChatActivity activity;

    MymsgChatRefreshListener(MymsgChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        this.activity.loadLatest(new MymsgChatRefreshHandler(this));
    }

    @Override
    public void onLoadMore()
    {
    }
}
