/*
 * Handler created on the looper of the thread that builds it. A message whose what is 1 applies
 * PushPullDownview's currentOffset through setHeaderOffset; any other code is ignored.
 */
package com.rentano.views;

import android.os.Handler;
import android.os.Message;

class PushPullDownHandler extends Handler {

    final PushPullDownview pushPullDownview;

    PushPullDownHandler(PushPullDownview pushpulldownview) {
        super();
        pushPullDownview = pushpulldownview;
    }

    public void handleMessage(Message message)
    {
        switch (message.what) {
            case 1:
                pushPullDownview.setHeaderOffset(pushPullDownview.currentOffset);
                break;
            default:
                break;
        }
    }
}
