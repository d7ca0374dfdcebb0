/*
 * Turns result codes sent by the chat screen's work into feedback: toasts for failures, and calls
 * back into the activity to mark a message sent or failed, or to redraw the display. Codes not
 * listed are ignored.
 */
package com.rentano.android.message;

import android.os.Handler;
import android.os.Message;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

class MymsgChatHandler extends Handler
{

    private final MymsgChatActivity activity;

    MymsgChatHandler(MymsgChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // Code -1 both warns and marks the message failed, unlike code 35, which only shows
            // the toast.
            case -1:
                AppUtils.showToast(this.activity, R.string.network_message, 1);
                this.activity.sendMessage(false);
                break;
            case 35:
                AppUtils.showToast(this.activity, R.string.network_message, 1);
                break;
            case 11:
                AppUtils.showToast(this.activity, "抱歉！不支持发送的内容包含特殊字符", 1);
                break;
            case 1:
                this.activity.sendMessage(true);
                break;
            case 0:
                // Reads the activity's response, so that field must be set before code 0 is sent.
                AppUtils.showToast(this.activity, this.activity.response.getContent() + " 请隔10秒后再发送!", 1);
                this.activity.sendMessage(false);
                break;
            case 34:
                this.activity.initDisplay();
                break;
        }
    }
}
