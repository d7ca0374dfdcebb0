package com.rentano.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list of the list screens: PushPullDownview under the name their layouts use.
 */
public class PullDownView extends PushPullDownview {

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullDownView(Context context) {
		super(context);
	}

	public interface PullDownListener extends RefreshListener {
	}
}
