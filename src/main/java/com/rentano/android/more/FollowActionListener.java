/*
 * Bridges the ShareSDK follow callbacks to the Handler given at construction. Only completion and
 * error send a message; cancel sends none, so the handler sees nothing in that case.
 */
package com.rentano.android.more;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Result of the follow request: posts arg1 1 (success) or 2 (failure) to FollowResultHandler.
 */
class FollowActionListener implements PlatformActionListener {
	final Handler handler;

	FollowActionListener(Handler handler) {
		this.handler = handler;
	}

	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = handler.obtainMessage();
		msg.arg1 = 1;
		// sendMessage delivers the result on the handler's looper thread rather than inside the
		// callback.
		handler.sendMessage(msg);
	}

	public void onError(Platform platform, int action, Throwable t) {
		Message msg = handler.obtainMessage();
		msg.arg1 = 2;
		handler.sendMessage(msg);
	}

	public void onCancel(Platform platform, int action) {
	}
}
