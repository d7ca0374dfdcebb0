package com.rentano.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The list of PullDownChildView. Inside a ScrollView it measures all its rows, until its owner
 * fixes its height (heightFixed) after the first layout.
 */
public class ScrollChildListView extends ScrollOverListView {

	public boolean heightFixed;
	public boolean isLoading;

	public ScrollChildListView(Context context) {
		super(context);
	}

	public ScrollChildListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!heightFixed) {
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
