// Stand-in for the Tencent QQ open SDK's UserInfo API. There is no QQ service: getUserInfo's
// listener gets result on the main thread, which a test may set (a JSONObject with nickname, ...); left
// null, the request fails with an error.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

	public static Object result;

	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(final IUiListener listener) {
		final Object answer = result;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (answer != null) {
					listener.onComplete(answer);
				} else {
					listener.onError(new UiError(-1, "no QQ service", "QQ stand-in"));
				}
			}
		});
	}
}
