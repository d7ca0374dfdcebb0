package com.rentano.views;

class PullDownHideRunnable implements Runnable {

    final PushPullDownview.ExpandTask task;

    PullDownHideRunnable(PushPullDownview.ExpandTask expandTask) {
        task = expandTask;
    }

    /**
     * The header shows its loading state before onRefresh runs. The arrow animation is cleared,
     * then visibility 4 hides the arrow and 0 shows the loading view.
     */
    public void run()
    {
        task.outerView.updateHeader();
        task.outerView.arrowView.clearAnimation();
        task.outerView.arrowView.setVisibility(4);
        task.outerView.headerLoadingView.setVisibility(0);
        task.outerView.refreshListener.onRefresh();
    }
}
