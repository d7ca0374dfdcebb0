package com.rentano.views;

import android.view.View;

class PullDownChildHideRunnable implements Runnable {

    final PushPullDownview.ExpandTask task;

    PullDownChildHideRunnable(PushPullDownview.ExpandTask expandTask) {
        task = expandTask;
    }

    /**
     * The header switches to its loading state before onRefresh runs. The arrow animation is
     * cleared, then INVISIBLE hides the arrow and VISIBLE shows the loading view.
     */
    public void run()
    {
        task.outerView.updateHeader();
        task.outerView.arrowView.clearAnimation();
        task.outerView.arrowView.setVisibility(View.INVISIBLE);
        task.outerView.headerLoadingView.setVisibility(View.VISIBLE);
        task.outerView.refreshListener.onRefresh();
    }
}
