package com.rentano.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that reports drags past its ends to an OnOverScrollListener: a drag down while the
 * first row sits at the top (onPullDown), a drag up while the last rows are shown (onPullUp), every
 * move first (onOverScrollBack, with a negative delta while moving back up) and the finger's
 * release (onTouchRelease). An event the listener handles is not passed on to the list.
 */
public class ScrollOverListView extends ListView {

	public boolean hasHeader;

	private int lastY;
	private int loadMorePosition;
	private OnOverScrollListener overScrollListener;

	public ScrollOverListView(Context context) {
		super(context);
	}

	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnOverScrollListener(OnOverScrollListener listener) {
		overScrollListener = listener;
	}

	/**
	 * Rows counted from the end: onPullUp is reported once the row at that distance from the end
	 * is visible.
	 */
	public void setLoadMorePosition(int position) {
		loadMorePosition = position;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (overScrollListener == null) {
			return super.onTouchEvent(ev);
		}
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			if (overScrollListener.onOverScrollStart(ev)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			int childCount = getChildCount();
			ListAdapter adapter = getAdapter();
			if (childCount == 0 || adapter == null) {
				break;
			}
			int delta = y - lastY;
			if (overScrollListener.onOverScrollBack(ev, delta)) {
				lastY = y;
				return true;
			}
			int first = getFirstVisiblePosition();
			if (first == 0 && getChildAt(0).getTop() >= getListPaddingTop() && delta > 0
					&& overScrollListener.onPullDown(ev, delta)) {
				lastY = y;
				return true;
			}
			int itemCount = adapter.getCount() - loadMorePosition;
			if (first + childCount >= itemCount
					&& getChildAt(childCount - 1).getBottom() <= getHeight() - getPaddingBottom() && delta < 0
					&& overScrollListener.onPullUp(ev, delta)) {
				lastY = y;
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (overScrollListener.onTouchRelease(ev)) {
				lastY = y;
				return true;
			}
			break;
		}
		lastY = y;
		return super.onTouchEvent(ev);
	}

	public interface OnOverScrollListener {
		boolean onPullDown(MotionEvent event, int delta);

		boolean onPullUp(MotionEvent event, int delta);

		boolean onOverScrollStart(MotionEvent event);

		boolean onOverScrollBack(MotionEvent event, int delta);

		boolean onTouchRelease(MotionEvent event);
	}
}
