/*
 * Overrides createListView so the list is a ScrollChildListView, and narrows getListView to that
 * type by a cast. The cast holds as long as the base class's list is the one createListView
 * returned, so callers can reach heightFixed and isLoading directly.
 */
package com.rentano.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PushPullDownview around a ScrollChildListView, for lists placed inside the profile page's
 * ScrollView.
 */
public class PullDownChildView extends PushPullDownview {

	public PullDownChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullDownChildView(Context context) {
		super(context);
	}

	@Override
	ScrollOverListView createListView(Context context) {
		return new ScrollChildListView(context);
	}

	@Override
	public ScrollChildListView getListView() {
		return (ScrollChildListView) super.getListView();
	}

	public interface PullDownChildListener extends RefreshListener {
	}
}
