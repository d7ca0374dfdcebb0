package com.rentano.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list of the thread page (pull down reloads, pull up loads the next page):
 * PushPullDownview under the name that layout uses.
 */
public class PushPullUpview extends PushPullDownview {

	public PushPullUpview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PushPullUpview(Context context) {
		super(context);
	}

	public interface OnRefreshListener extends RefreshListener {
	}
}
