// Stand-in for the Umeng analytics agent (onResume/onPause): analytics are not rebuilt, nothing is sent.
package com.umeng.a;

import android.content.Context;

public class a_2 {
	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
