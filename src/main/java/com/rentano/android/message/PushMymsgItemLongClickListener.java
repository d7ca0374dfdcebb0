/*
 * On a long press of a message row, builds a small dialog that names the other user and offers
 * delete. The delete option gets a PushMymsgDeleteListener holding the row's position, the name
 * and the dialog, so the listener can close the dialog itself.
 */
package com.rentano.android.message;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.common.AppConfig;

class PushMymsgItemLongClickListener implements View.OnLongClickListener {
    final PushMymsgActivity.MessageAdapter adapter;
    private final int position;

    PushMymsgItemLongClickListener(PushMymsgActivity.MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        LayoutInflater mInflater = LayoutInflater.from(adapter.activity);
        View convertView = mInflater.inflate(R.layout.pushmymsgdialog, null);

        final TextView userText = (TextView) convertView
                .findViewById(R.id.user_text);
        final TextView deleteText = (TextView) convertView
                .findViewById(R.id.delete);
        final String friendName = PushMymsgActivity.messages.get(position).getToUsername();
        userText.setText(PushMymsgActivity.messages.get(position).getToUsername());
        // The dialog is built on the activity's parentActivity with the myDialogTheme1 style.
        final Dialog myDialog = new Dialog(adapter.activity.parentActivity,
                R.style.myDialogTheme1);
        myDialog.setContentView(convertView);
        Window dialogWindow = myDialog.getWindow();
        // Size follows the screen: on a 1080 by 1920 screen the dialog is 1080/2 + 100 = 640 wide
        // and 1920/6 - 15 = 305 high.
        dialogWindow.setLayout(AppConfig.screenWidth / 2 + 100,
                AppConfig.screenHeight / 6 - 15);
        dialogWindow.setGravity(Gravity.CENTER);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.show();
        deleteText.setOnClickListener(new PushMymsgDeleteListener(this, position, friendName, myDialog));
        // Returning true consumes the long press, so the row's normal click does not also fire.
        return true;
    }
}
