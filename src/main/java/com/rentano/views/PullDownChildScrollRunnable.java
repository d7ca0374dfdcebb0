/*
 * When run, passes the list's first visible position and its number of laid-out child views to the
 * range listener. Nothing happens if no range listener is set.
 */
package com.rentano.views;

class PullDownChildScrollRunnable implements Runnable {

    final PullDownChildView pullDownChildView;

    PullDownChildScrollRunnable(PullDownChildView pulldownchildview) {
        pullDownChildView = pulldownchildview;
    }

    public void run()
    {
        if(pullDownChildView.rangeListener != null)
        {
            int i = pullDownChildView.listView.getFirstVisiblePosition();
            int j = pullDownChildView.listView.getChildCount();
            pullDownChildView.rangeListener.onVisibleRange(i, j);
        }
    }
}
