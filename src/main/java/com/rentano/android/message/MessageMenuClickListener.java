package com.rentano.android.message;

import android.content.DialogInterface;
import android.os.Message;
import android.widget.Toast;

import com.rentano.common.AppUtils;

import java.util.HashMap;

class MessageMenuClickListener implements DialogInterface.OnClickListener {
	final MessageLongClickListener parent;
    private final int position;
    private final String messageId;
    
    MessageMenuClickListener(MessageLongClickListener CLickListener, final int positions, final String messageIds) {
    	parent = CLickListener;
        position = positions;
        messageId = messageIds;
    }

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			parent.owner.activity.copyToClipboard(((HashMap) parent.owner.items.get(position)).get(parent.owner.keys[1]).toString(), parent.owner.context);
			Toast.makeText(parent.owner.context, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			parent.owner.activity.selectedIndex = position;
			if (messageId == null || messageId.equals("")) {
				// Messages without a server id can only be handled locally when sending failed
				if (!(Boolean) ((HashMap) parent.owner.items.get(position)).get("issuccess")) {
					parent.owner.activity.initDisplay();
				} else {
			        Toast.makeText(parent.owner.context, "暂时不支持删除", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (!AppUtils.isNetworkAvailable(parent.owner.activity)) {
    				Message message = Message.obtain();
    				message.what = 35;
    				parent.owner.activity.handler.sendMessage(message);
    				return;
    			}
		        parent.owner.activity.new SendMessageTask().execute(new String[] { "delete_msg", messageId });
			}
			break;
		}
	}
}
