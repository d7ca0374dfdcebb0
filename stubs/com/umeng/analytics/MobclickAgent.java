// Stand-in for the Umeng analytics agent (onResume/onPause): analytics are not rebuilt, nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
