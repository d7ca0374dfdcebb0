/*
 * Footer click handler for PullDownView. It starts a load only when more data is allowed,
 * headerActive is set, flag bit 2 is clear and the list has at least one row beyond its headers
 * and footers.
 */
package com.rentano.views;

import android.view.View;

class PullDownFooterClickListener implements View.OnClickListener {

    final PullDownView pullDownView;

    PullDownFooterClickListener(PullDownView pulldownview) {
        pullDownView = pulldownview;
    }

    public void onClick(View view)
    {
        if(!pullDownView.noMoreData && pullDownView.headerActive && (pullDownView.stateFlags & 2) != 2)
        {
            ScrollOverListView scrolloverlistview = pullDownView.listView;
            if(scrolloverlistview.getCount() - scrolloverlistview.getHeaderViewsCount() - scrolloverlistview.getFooterViewsCount() > 0)
            {
                // Bit 2 is set before onLoadMore, so repeated clicks do nothing until the bit is
                // cleared.
                pullDownView.stateFlags = pullDownView.stateFlags | 2;
                pullDownView.updateFooter();
                pullDownView.refreshListener.onLoadMore();
            }
        }
    }
}
