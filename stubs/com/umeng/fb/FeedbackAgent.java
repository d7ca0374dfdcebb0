// Stand-in for Umeng's FeedbackAgent: the feedback service and its screen are not rebuilt; sync() and
// startFeedbackActivity() do nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
	}
}
