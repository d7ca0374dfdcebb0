/*
 * Dispatches result codes for the friend search screen. Code 4 shows the message of the activity's
 * result, code 2 starts a list load whose reply goes to a new PushSearchLoadHandler, and code 5
 * removes the selected item.
 */
package com.rentano.android.message;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PushSearchHandler extends Handler {

    final PushSearchActivity activity;

    PushSearchHandler(PushSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                Toast.makeText(activity, activity.result.getMessage(), 1000).show();
                break;
            case 2:
                PushSearchActivity.loadItems(activity, new PushSearchLoadHandler(this));
                break;
            case 5:
                activity.removeSelectedItem();
                break;
        }
    }
}
