/*
 * PullDownChildListener whose onRefresh and onLoadMore do nothing, so it can serve as a listener
 * that ignores both events.
 */
package com.rentano.views;

class PullDownChildNoOpListener
    implements PullDownChildView.PullDownChildListener
{

    final PullDownChildView pullDownChildView;

    PullDownChildNoOpListener(PullDownChildView pulldownchildview)
    {
        pullDownChildView = pulldownchildview;
    }

    public void onRefresh()
    {
    }

    public void onLoadMore()
    {
    }
}
