/*
 * Handles the send button: it ignores empty input, shows a dialog for text made only of spaces,
 * and otherwise builds the outgoing text in the activity's contentBuilder. Online, the text is run
 * through appendBracketCode once per '[' part and then wrapBareUrls, and a SendMessageTask sends
 * the result. Offline, the raw text is kept and code -1 goes to the handler. The input is cleared
 * in both cases.
 */
package com.rentano.android.message;

import android.os.Message;
import android.view.View;

import com.rentano.common.AppUtils;

class MymsgChatSendListener
        implements View.OnClickListener
{

    private final MymsgChatActivity activity;

    MymsgChatSendListener(MymsgChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        String string = this.activity.inputEditText.getText().toString();
        if (string.length() == 0) {
            return;
        }
        // Only plain spaces are stripped, so text made of tabs or newlines alone passes this
        // check.
        if (string.replaceAll(" ", "").equals("")) {
            AppUtils.showAlertDialog(this.activity, "示例应用", "不能发送空白消息!");
        } else {
            if (AppUtils.isNetworkAvailable(this.activity)) {
                this.activity.contentBuilder = new StringBuilder();
                String[] content = string.split("\\[");
                // Splitting on '[' gives more than one part only when a '[' is present; "a[x]b"
                // gives two parts and so two rounds.
                if (content.length > 1)
                {
                    int nextInt;
                    for (int i = 0; i < content.length; i++)
                    {
                        nextInt = this.activity.appendBracketCode(string, "");
                        if (nextInt > 0)
                        {
                            // A positive return drops the text up to and including that index
                            // before the next round; what is left is appended after the loop.
                            string = string.substring(nextInt + 1);
                        }
                    }
                    this.activity.contentBuilder.append(string);
                }
                else
                {
                    this.activity.contentBuilder.append(string);
                }
                this.activity.wrapBareUrls();

                MymsgChatActivity.SendMessageTask task = this.activity.new SendMessageTask();
                task.execute(new String[] { "send_msg", this.activity.contentBuilder.toString() });
            }
            else
            {
                // Offline sends what code -1, which shows the network message and calls
                // sendMessage(false), which shows the typed text as a failed message.
                this.activity.contentBuilder = new StringBuilder(string);
                Message hndMsg = Message.obtain();
                hndMsg.what = -1;
                this.activity.handler.sendMessage(hndMsg);
            }
            // Cleared whether sending started or not; offline the text lives on in contentBuilder.
            this.activity.inputEditText.setText("");
        }
    }
}
