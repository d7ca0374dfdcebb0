package com.rentano.android.message;

import android.app.AlertDialog;
import android.view.View;

class MessageLongClickListener implements View.OnLongClickListener {
	final MymsgChatActivity.ChatAdapter owner;
    private final int position;
    private final String messageId;
    
    MessageLongClickListener(MymsgChatActivity.ChatAdapter owners, final int positions, final String messageIds) {
    	owner = owners;
        position = positions;
        messageId = messageIds;
    }
    
	public boolean onLongClick(View v) {
		new AlertDialog.Builder(owner.activity)
			.setTitle(MymsgChatActivity.ChatAdapter.getOtherName())
			.setItems(new String[] { "复制消息", "删除消息" }, new MessageMenuClickListener(this, position, messageId))
			.show();
		return true;
	}
}
