/*
 * A ScrollView that lets its first child be dragged past the top or bottom scroll limit by half
 * the finger movement, then animates it back on release. onFinishInflate caches the child, and
 * onTouchEvent runs each event through handleTouch before normal scrolling. originalRect holds the
 * child's resting bounds: the first move at an edge records them and restoreLayout clears them, so
 * a non-empty rect means a drag-out is in progress.
 */
package com.rentano.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class CustomerScrollView extends ScrollView {

	private View contentView;
	private float lastTouchY;
	private Rect originalRect = new Rect();
	
	public CustomerScrollView(Context context) {
		super(context);
	}

	public CustomerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		if(getChildCount() > 0)
			contentView = getChildAt(0);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(contentView == null)
			return super.onTouchEvent(ev);
		
		handleTouch(ev);
		return super.onTouchEvent(ev);
	}
	
	public void handleTouch(MotionEvent ev) {
		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float y = ev.getY();
			// The cast applies to the difference, then integer division halves it toward zero: a 9
			// px move down gives -9 / 2 = -4, so the child moves 4 px down.
			int deltaY = (int) (lastTouchY - y) / 2;
			lastTouchY = y;
			if(isAtEdge()) {
				// The first move at an edge only records the bounds and applies no offset.
				if(originalRect.isEmpty()) {
					originalRect.set(contentView.getLeft(), contentView.getTop(), 
							contentView.getRight(), contentView.getBottom());
				} else {
					int top = contentView.getTop() - deltaY;
					// Top and bottom shift by the same amount, so the child keeps its height.
					contentView.layout(contentView.getLeft(), top, contentView.getRight(), contentView.getBottom() - deltaY);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if(hasMoved()) {
				restoreLayout();
			}
			break;
		}
	}
	
	public void restoreLayout() {
		TranslateAnimation animation = new TranslateAnimation(0, 0,
				contentView.getTop(), originalRect.top);
		animation.setDuration(200);
		contentView.startAnimation(animation);
		contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
		// Clearing the rect lets the next edge drag record fresh bounds.
		originalRect.setEmpty();
	}
	
	public boolean hasMoved() {
		return !originalRect.isEmpty();
	}
	
	public boolean isAtEdge() {
		// The offset is the largest scroll position. When the content is shorter than the view,
		// the offset is negative and only scrollY 0 counts as an edge.
		int offset = contentView.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		if(scrollY == 0 || scrollY == offset) {
			return true;
		} else {
			return false;
		}
	}
}
