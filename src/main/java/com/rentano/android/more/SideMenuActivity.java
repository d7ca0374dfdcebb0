/*
 * Hosts a sharing and authorization page inside a sliding menu and lets a right swipe on its top
 * bar close the screen. onCreate starts ShareSDK, which onDestroy stops. The page's view is shown,
 * its back button gets a close listener, and touches on the top bar go to a GestureDetector that
 * calls back into this activity. onDown keeps a copy of the press so onFling can still measure a
 * swipe when the framework passes no start event.
 */
package com.rentano.android.more;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;

import com.rentano.android.R;
import com.rentano.common.BaseActivity;
import com.rentano.views.ShareAuthPage;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

public class SideMenuActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
	// 父容器
	private SlidingMenu slidingMenu;
	/**
	 * Copy of the most recent press, used as the fling start when the detector gives null.
	 */
	protected MotionEvent lastDownEvent = null;
	GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化ShareSDK
		ShareSDK.initSDK(this);
		slidingMenu = new SlidingMenu(this);

		ShareAuthPage sharePage = new ShareAuthPage(slidingMenu);
		// The page built contentView in its constructor; that view is shown and the lookups below
		// go through it.
		setContentView(sharePage.contentView);
		ImageView backButton = (ImageView) sharePage.contentView.findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new SideMenuBackClickListener(this));
		RelativeLayout topBar = (RelativeLayout) sharePage.contentView.findViewById(R.id.li);
		// Only the top bar feeds the detector, so swipes elsewhere on the page do not close the
		// screen.
		topBar.setOnTouchListener(this);
		// The activity is its own gesture listener, and long press is explicitly enabled.
		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(true);
	}

	/**
	 * Maps a numeric action code to a readable name. For example 6 gives ACTION_FOLLOWING_USER;
	 * codes without a case, such as 3 or 4, give UNKNOWN.
	 */
	public static String getActionName(int resId) {
		String name = "UNKNOWN";
		switch (resId) {
		case 1:
			name = "ACTION_AUTHORIZING";
			break;
		case 2:
			name = "ACTION_GETTING_FRIEND_LIST";
			break;
		case 5:
			name = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case 6:
			name = "ACTION_FOLLOWING_USER";
			break;
		case 7:
			name = "ACTION_TIMELINE";
			break;
		case 8:
			name = "ACTION_USER_INFOR";
			break;
		case 9:
			name = "ACTION_SHARE";
			break;
		default:
		}
		return name;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 结束ShareSDK
		ShareSDK.stopSDK(this);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning the detector's result tells the top bar whether the touch was consumed; onDown
		// returns true so the rest of the gesture is delivered.
		return gestureDetector.onTouchEvent(event);
	}
	
	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		// MotionEvent.obtain makes a separate copy, so the stored press is not affected when the
		// framework reuses the original event.
		this.lastDownEvent = MotionEvent.obtain(e);
		System.err.println("ondown");
		return true;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		// With no start event and no stored press, the swipe cannot be measured and is reported as
		// not handled.
		if (e1 == null) {
			e1 = lastDownEvent;
		}
		if (e1 == null || e2 == null) {
			return false;
		}
		// 点击起点到终点的距离
		float dx = e2.getX() - e1.getX();
		// 向右滑动且纵向偏移在50以内时关闭页面
		if (dx > 50 && Math.abs(velocityX) > 20 
			&&((e1.getY() - e2.getY() >= 0 && e1
				.getY()-e2.getY()<50) || (e2.getY() - e1.getY()>0 && e2
				 .getY()-e1.getY()<50))) {
			// Example: a fling from (100, 200) to (180, 230) at velocityX 300 gives dx 80 and a
			// drift of 30, so the page closes. A drift of 50 or more does not close
			// it.
			finish();
			overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
		}else if (e1.getX() - e2.getX() > 50
				&& Math.abs(velocityX) > 20) {
		}
		// Every measurable fling is reported as handled, whether or not it closed the page.
		return true;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
	 */
	@Override
	public void onLongPress(MotionEvent e) {

	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {

		return false;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
	 */
	@Override
	public void onShowPress(MotionEvent e) {

	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}
}
