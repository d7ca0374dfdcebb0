/*
 * Runnable that asks the guide activity's handler to deliver message 9 after a 200 ms delay.
 */
package com.rentano.android;

class GuideStartRunnable implements Runnable {
    final GuideActivity guide;

    GuideStartRunnable(GuideActivity guide) {
        this.guide = guide;
    }

    @Override
    public void run() {
        guide.handler.sendEmptyMessageDelayed(9, 200);
    }
}
