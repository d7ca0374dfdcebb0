/*
 * Runs once on its own thread: reads a JSON user-info object, downloads one avatar bitmap from it
 * and posts that bitmap to the login activity's avatarHandler as a what=1 message.
 */
package com.rentano.android.login;

import android.graphics.Bitmap;
import android.os.Message;

import com.rentano.common.HttpImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarLoader extends Thread {

	final QqUserInfoListener owner;
	private final Object data;

	AvatarLoader(QqUserInfoListener listener, Object paramObject) {

		this.owner = listener;
		data = paramObject;
	}

	public void run() {

		JSONObject json = (JSONObject) data;

		// Without a figureurl key nothing is posted at all.
		if (!json.has("figureurl")) {
			return;
		}

		Bitmap logbp = null;

		// A JSONException leaves logbp null, and the message is still sent with a null obj.
		try {
			logbp = HttpImageLoader.loadBitmap(json.getString("figureurl_qq_2"));
		} catch (JSONException ex) {

		}

		Message msg = new Message();
		msg.obj = logbp;
		msg.what = 1;
		owner.activity.avatarHandler.sendMessage(msg);
	}
}
