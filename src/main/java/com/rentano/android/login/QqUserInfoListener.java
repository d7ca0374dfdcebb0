package com.rentano.android.login;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ profile result: the profile goes to the handler (what 3), the QQ avatar is loaded, and the forum
 * sign-in runs as for a platform result (onComplete): "otherlogin" with the QQ openid and nickname.
 */
class QqUserInfoListener implements IUiListener {
	final LoginActivity activity;

	QqUserInfoListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onComplete(Object response) {
		JSONObject json = (JSONObject) response;
		activity.handler.sendMessage(activity.handler.obtainMessage(3, json));
		new AvatarLoader(this, json).start();

		activity.password = LoginActivity.qqAuth.getOpenId();
		activity.loginTask = activity.new LoginTask();
		activity.loginTask.execute("otherlogin", activity.password,
				json.optString("nickname"), activity.thirdPartyExtra);
	}

	public void onError(UiError error) {
	}

	public void onCancel() {
	}
}
