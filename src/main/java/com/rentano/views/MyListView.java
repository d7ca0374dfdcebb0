/*
 * A ListView that, unless expanded is true, measures with an AT_MOST height bound large enough to
 * size itself to all of its rows.
 */
package com.rentano.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {
	
	public boolean expanded = false;
	
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!expanded) {
			// Shifting by 2 keeps the size within the MeasureSpec size bits, since the top two
			// bits hold the mode.
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
