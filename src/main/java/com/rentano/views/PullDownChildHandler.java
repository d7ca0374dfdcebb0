/*
 * Handler created on the looper of the thread that builds it. A message whose what is 1 applies
 * PullDownChildView's currentOffset through setHeaderOffset; other codes are ignored.
 */
package com.rentano.views;

import android.os.Handler;
import android.os.Message;

class PullDownChildHandler extends Handler {

    final PullDownChildView pullDownChildView;

    PullDownChildHandler(PullDownChildView pulldownchildview) {
        super();
        pullDownChildView = pulldownchildview;
    }

    public void handleMessage(Message message)
    {
        switch (message.what) {
            case 1:
                pullDownChildView.setHeaderOffset(pullDownChildView.currentOffset);
                break;
            default:
                break;
        }
    }
}
