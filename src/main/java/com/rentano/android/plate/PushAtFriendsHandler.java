/*
 * Dispatches UI-thread messages for the friend picker by what code. Code 2 starts a friends load
 * whose result goes to a new FriendsLoadHandler, 5 redraws the screen, and 4 toasts the stored
 * response message; other codes are ignored.
 */
package com.rentano.android.plate;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PushAtFriendsHandler extends Handler {

	final PushAtFriendsActivity activity;
	
	PushAtFriendsHandler(PushAtFriendsActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 2:
			activity.startLoadFriends(new FriendsLoadHandler(this));
			break;
		case 5:
			activity.initDisplay();
			break;
		case 4:
			Toast.makeText(activity,
					activity.responseData.getMessage(),
					1000).show();
			break;
		}
	}
}
