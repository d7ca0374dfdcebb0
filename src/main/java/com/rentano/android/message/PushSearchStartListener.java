/*
 * Starts a search by showing a loading dialog, kept in progressDialog7, and sending code 2 to the
 * activity's handler to act on.
 */
package com.rentano.android.message;

import android.os.Message;
import android.view.View;

import com.rentano.common.CommonUtils;

class PushSearchStartListener implements View.OnClickListener {
    final PushSearchActivity activity;

    PushSearchStartListener(PushSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressDialog7 = CommonUtils.createProgressDialog(activity, null,
                "数据加载中....", false, true);
        // Message.obtain reuses a message from the shared pool instead of allocating a new one.
        Message message = Message.obtain();
        message.what = 2;
        activity.handler.sendMessage(message);
    }
}
