package com.rentano.android.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

class ResendClickListener implements View.OnClickListener {
	final MymsgChatActivity.ChatAdapter owner;
    private final int type;
    private final int position;

	ResendClickListener(MymsgChatActivity.ChatAdapter owners, final int types, final int positions) {
		owner = owners;
        type = types;
        position = positions;
    }
	
	public void onClick(View v) {
		if (type == 0 && !(Boolean) ((HashMap) owner.items.get(position)).get("issuccess")) {
			owner.activity.selectedIndex = position;
			owner.activity.pendingText = ((TextView) v).getText().toString();
			Intent intent = new Intent(owner.activity, SelResendDialogActivity.class);
			owner.activity.startActivityForResult(intent, 9);
		}
	}
}
