/*
 * When run, reports the list's first visible position and its count of laid-out child views to
 * PullDownView's range listener, if one is set.
 */
package com.rentano.views;

class PullDownScrollRunnable implements Runnable {

    final PullDownView pullDownView;

    PullDownScrollRunnable(PullDownView pulldownview) {
        pullDownView = pulldownview;
    }

    public void run()
    {
        if(pullDownView.rangeListener != null)
        {
            int i = pullDownView.listView.getFirstVisiblePosition();
            int j = pullDownView.listView.getChildCount();
            pullDownView.rangeListener.onVisibleRange(i, j);
        }
    }
}
