/*
 * Handler created on the looper of the thread that builds it. A message whose what is 1 applies
 * PullDownView's currentOffset through setHeaderOffset; other codes are ignored.
 */
package com.rentano.views;

import android.os.Handler;
import android.os.Message;

class PullDownHandler extends Handler {

    final PullDownView pullDownView;

    PullDownHandler(PullDownView pulldownview) {
        super();
        pullDownView = pulldownview;
    }

    public void handleMessage(Message message)
    {
        switch (message.what) {
            case 1:
                pullDownView.setHeaderOffset(pullDownView.currentOffset);
                break;
            default:
                break;
        }
    }
}
