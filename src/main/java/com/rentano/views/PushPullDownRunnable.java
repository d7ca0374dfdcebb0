/*
 * When run, removes the owning PushPullDownview's footer, so the removal can be posted and
 * deferred.
 */
package com.rentano.views;

class PushPullDownRunnable implements Runnable {

    final PushPullDownview pushPullDownview;

    PushPullDownRunnable(PushPullDownview pushpulldownview) {
        pushPullDownview = pushpulldownview;
    }

    public void run()
    {
        pushPullDownview.removeFooter();
    }
}
