/*
 * Passes both strings of an InputView result to updateSelectedTab, together with the activity's
 * expandTabAdapter.
 */
package com.rentano.android.plate;

import com.rentano.views.InputView;

class PostAtFriendsListener implements InputView.InputResultListener {
	final PostThreadActivity activity;

	PostAtFriendsListener(PostThreadActivity paramPostThreadActivity) {
		this.activity = paramPostThreadActivity;
	}

	@Override
	public void onInputResult(String paramString1, String paramString2) {
		this.activity.updateSelectedTab(this.activity.expandTabAdapter, paramString1, paramString2);
	}
}
