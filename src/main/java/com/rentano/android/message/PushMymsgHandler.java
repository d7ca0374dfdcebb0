/*
 * Acts on status codes sent to the message screen. Code 3 shows a fixed error text, 4 shows the
 * message held in activity.result, and 5 removes the selected row.
 */
package com.rentano.android.message;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PushMymsgHandler extends Handler {
    final PushMymsgActivity activity;

    PushMymsgHandler(PushMymsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                Toast.makeText(activity, "未知错误", 1000).show();
                break;
            case 4:
                // activity.result must be set before code 4 is sent.
                Toast.makeText(activity, activity.result.getMessage(), 1000).show();
                break;
            case 5:
                activity.removeSelectedMessage();
                break;
            default:
                break;
            case 111:
                getLooper();
                break;
        }

    }
}
