/*
 * Footer click handler for PushPullDownview. It starts a load only when more data is allowed,
 * headerActive is set, flag bit 2 is clear and the list has at least one row beyond its headers
 * and footers.
 */
package com.rentano.views;

import android.view.View;

class PushPullDownFooterClickListener implements View.OnClickListener {

    final PushPullDownview pushPullDownview;

    PushPullDownFooterClickListener(PushPullDownview pushpulldownview) {
        pushPullDownview = pushpulldownview;
    }

    public void onClick(View view)
    {
        if(!pushPullDownview.noMoreData && pushPullDownview.headerActive && (pushPullDownview.stateFlags & 2) != 2)
        {
            ScrollOverListView scrolloverlistview = pushPullDownview.listView;
            if(scrolloverlistview.getCount() - scrolloverlistview.getHeaderViewsCount() - scrolloverlistview.getFooterViewsCount() > 0)
            {
                // Bit 2 is set before onLoadMore is called, so further clicks are ignored until it
                // is cleared.
                pushPullDownview.stateFlags = pushPullDownview.stateFlags | 2;
                pushPullDownview.updateFooter();
                pushPullDownview.refreshListener.onLoadMore();
            }
        }
    }
}
