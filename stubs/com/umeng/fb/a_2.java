// Stand-in for Umeng's FeedbackAgent (obfuscated as com.umeng.fb.a_2): the feedback service and its
// screen are not rebuilt; c() (sync) and f() (startFeedbackActivity) do nothing.
package com.umeng.fb;

import android.content.Context;

public class a_2 {

	public a_2(Context context) {
	}

	public void c() {
	}

	public void f() {
	}
}
