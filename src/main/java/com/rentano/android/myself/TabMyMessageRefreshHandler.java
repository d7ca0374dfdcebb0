/*
 * Handles the result of a profile reload started by a header pull. Every message first sends 0 to
 * messageHandler. Code 16 rebuilds the display: for one's own page with a non-empty uid it fills
 * from preferences, otherwise it copies userInfo into userBean and fills from that. Code -1 shows
 * the network toast.
 */
package com.rentano.android.myself;

import android.os.Handler;
import android.os.Message;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

class TabMyMessageRefreshHandler extends Handler {

	final TabMyMessageRefreshListener listener;

	TabMyMessageRefreshHandler(TabMyMessageRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		this.listener.activity.messageHandler.sendEmptyMessage(0);
		switch (msg.what) {
		case 16: {
			this.listener.activity.initDisplay();
			if (this.listener.activity.uid != null && !this.listener.activity.uid.equals("")
					&& !this.listener.activity.isOther) {
				this.listener.activity.fillFromPrefs();
			} else {
				this.listener.activity.userBean = this.listener.activity.userInfo;
				this.listener.activity.fillFromBean();
			}
			break;
		}
		case -1: {
			AppUtils.showToast(this.listener.activity, R.string.network_message, 2);
			break;
		}
		default:
			break;

		}
	}
}
