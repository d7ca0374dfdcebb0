/*
 * ListView that measures itself as tall as all its rows, so it can sit inside a ScrollView without
 * scrolling on its own.
 */
package com.lorbezo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 
 * 自定义列表控件（此listview可以和scrollview进行嵌套展示）
 * 
 * 
 */
public class MyListView extends ListView {
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifted by 2 because MeasureSpec keeps the mode in the top two bits, leaving 30 bits for
		// the size.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
