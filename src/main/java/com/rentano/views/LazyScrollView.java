/*
 * A ScrollView that keeps a ScrollListener for top, bottom and scrolling events. Once initChild
 * finds a child, it attaches a touch listener and a Handler, both built with this view.
 * scrollOffset, childView and scrollListener are package-visible.
 */
package com.rentano.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class LazyScrollView extends ScrollView {

	Handler scrollHandler;
	int scrollOffset = 0;
	View childView;
	ScrollListener scrollListener;
	/**
	 * Created with the view but attached only in setupListeners.
	 */
	OnTouchListener touchListener = new LazyScrollTouchListener(this);
	
	public interface ScrollListener {
		public void onTopReached();
		public void onBottomReached();
		public void onScrolling();
	}
	
	public LazyScrollView(Context context) {
		super(context);
	}
	
	public LazyScrollView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}
	
	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}
	

	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	@Override
	public int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}
	
	private void setupListeners() {
		setOnTouchListener(touchListener);
		scrollHandler = new LazyScrollHandler(this);
	}
	
	/**
	 * Call this after the child is added. With no child, nothing is attached and scrollHandler
	 * stays null.
	 */
	public void initChild() {
		childView = this.getChildAt(0);
		if(childView != null) {
			setupListeners();
		}
	}
	
	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}
	
	@Override
	public boolean canScrollVertically(int direction) {
		return true;
	}
}
