/*
 * Footer click handler for PullDownChildView. It starts a load only when more data is allowed,
 * headerActive is set, flag bit 2 is clear and the list holds at least one data row. It then sets
 * bit 2, updates the footer and calls onLoadMore.
 */
package com.rentano.views;

import android.view.View;

class PullDownChildFooterClickListener implements View.OnClickListener {

    final PullDownChildView pullDownChildView;

    PullDownChildFooterClickListener(PullDownChildView pulldownchildview) {
        pullDownChildView = pulldownchildview;
    }

    public void onClick(View view)
    {
        if(!pullDownChildView.noMoreData && pullDownChildView.headerActive && (pullDownChildView.stateFlags & 2) != 2)
        {
            ScrollOverListView scrollchildlistview = pullDownChildView.listView;
            // Example: a count of 5 with 1 header and 1 footer leaves 3 data rows.
            if(scrollchildlistview.getCount() - scrollchildlistview.getHeaderViewsCount() - scrollchildlistview.getFooterViewsCount() > 0)
            {
                // Setting bit 2 before onLoadMore blocks further clicks until that bit is cleared.
                pullDownChildView.stateFlags = pullDownChildView.stateFlags | 2;
                pullDownChildView.updateFooter();
                pullDownChildView.refreshListener.onLoadMore();
            }
        }
    }
}
