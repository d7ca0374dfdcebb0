/*
 * PullDownListener whose onRefresh and onLoadMore do nothing, so it acts as a listener that
 * ignores both events.
 */
package com.rentano.views;

class PullDownNoOpListener
    implements PullDownView.PullDownListener
{

    final PullDownView pullDownView;

    PullDownNoOpListener(PullDownView pulldownview)
    {
        pullDownView = pulldownview;
    }

    public void onRefresh()
    {
    }

    public void onLoadMore()
    {
    }
}
