package com.rentano.views;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.rentano.android.R;

/**
 * Pull-to-refresh for the profile page's ScrollView: a drag down of at least the pull-down header
 * height while at the top asks the listener for a header refresh, a drag up at the bottom for a
 * footer refresh (load more); each waits for its finish call before it can fire again. The
 * floating tab bar (popMenu) shows once the page is scrolled past headerHeight (the top
 * background).
 */
public class PullToRefreshView implements View.OnTouchListener {

	public int headerHeight;

	private final ScrollView scrollView;
	private final LinearLayout contentLayout;
	private final LinearLayout popMenuLayout;
	private final LinearLayout topBackgroundLayout;
	private final int pullDistance;
	private OnRefreshListener refreshListener;
	private float downY;
	private boolean headerRefreshing;
	private boolean footerRefreshing;

	public PullToRefreshView(ScrollView scrollView, LinearLayout contentLayout, Activity activity,
			LinearLayout popMenuLayout, LinearLayout topBackgroundLayout) {
		this.scrollView = scrollView;
		this.contentLayout = contentLayout;
		this.popMenuLayout = popMenuLayout;
		this.topBackgroundLayout = topBackgroundLayout;
		pullDistance = activity.getResources().getDimensionPixelSize(R.dimen.pulldown_headerview_height);
	}

	public void init() {
		scrollView.setOnTouchListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void finishRefresh() {
		headerRefreshing = false;
	}

	public void finishLoadMore() {
		footerRefreshing = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			updatePopMenu();
			break;
		case MotionEvent.ACTION_UP:
			float dy = event.getRawY() - downY;
			if (refreshListener != null) {
				if (dy >= pullDistance && scrollView.getScrollY() == 0 && !headerRefreshing) {
					headerRefreshing = true;
					refreshListener.onHeaderRefresh(this);
				} else if (-dy >= pullDistance && !footerRefreshing
						&& scrollView.getScrollY() + scrollView.getHeight() >= contentLayout.getHeight()) {
					footerRefreshing = true;
					refreshListener.onFooterRefresh(this);
				}
			}
			updatePopMenu();
			break;
		}
		return false;
	}

	private void updatePopMenu() {
		if (headerHeight == 0 && topBackgroundLayout != null) {
			headerHeight = topBackgroundLayout.getHeight();
		}
		if (popMenuLayout != null && headerHeight > 0) {
			popMenuLayout.setVisibility(scrollView.getScrollY() > headerHeight ? View.VISIBLE : View.GONE);
		}
	}

	public interface OnRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);

		void onFooterRefresh(PullToRefreshView view);
	}
}
