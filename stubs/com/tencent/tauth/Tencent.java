// Stand-in for the Tencent QQ open SDK's Tencent class: there is no QQ sign-in. The login answers the code's listener on the main thread with loginResult, which a
// test may set (a JSONObject with access_token, expires_in, openid); left null, the sign-in is cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	public static Object loginResult;

	private String accessToken;
	private String openId;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final Object result = loginResult;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (result != null) {
					listener.onComplete(result);
				} else {
					listener.onCancel();
				}
			}
		});
		return 0;
	}

	public void logout(Context context) {
		accessToken = null;
		openId = null;
	}

	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}

	public QQToken getQQToken() {
		return new QQToken();
	}
}
