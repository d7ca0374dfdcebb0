/*
 * Puts a PullDownView, filled with a three-item list, into a plain Activity, with a listener that
 * counts onRefresh and onLoadMore calls. Tests then feed it touch events and advance the main
 * looper to check the refresh header, the load-more footer and the footer tap. A separate test
 * checks that BitmapCache returns what it holds and forgets it after clear().
 */
package com.rentano.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.cache.memory.BitmapCache;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullDownViewTest {
	private PullDownView view;
	/**
	 * These counters are bumped by the listener and checked by the tests, and a fresh instance
	 * starts each at 0.
	 */
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new PullDownView(activity);
		activity.setContentView(view);
		view.getListView().setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "一", "二", "三" }));
		view.setRefreshListener(new PullDownView.PullDownListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		view.setLoadMoreState(true, 0);
		view.setNoMoreData(false);
		// Running tasks that are already due settles the layout before any test touches the view.
		idle(0);
	}

	private void idle(long ms) {
		// Advances the main looper's clock by ms and runs every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A finger drag on the list from y0 to y1 in steps of 20 px. */
	private void drag(int y0, int y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		// With steps of 20, drag(100, 400) sends moves at 120, 140, …, 400 (15 moves), and
		// drag(300, 100) sends 280 down to 100 (10 moves).
		int step = y1 > y0 ? 20 : -20;
		for (int y = y0 + step; step > 0 ? y <= y1 : y >= y1; y += step) {
			// Each move's event time is 10 ms after the one before.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 50, y1, 0));
	}

	@Test
	public void pullPastHeaderRefreshesOnceAndHeaderClosesWhenDone() throws Exception {
		View header = view.getChildAt(0);
		drag(100, 400);
		// This polls up to 100 times, passing both real and looper time, and stops as soon as a
		// refresh arrives.
		for (int i = 0; i < 100 && refreshes == 0; i++) {
			Thread.sleep(20);
			idle(20);
		}
		// The extra wait gives a second refresh time to appear, so that the assertion below shows
		// exactly one.
		Thread.sleep(200);
		idle(200);
		assertEquals(1, refreshes);
		assertEquals("正在加载中...", ((TextView) header.findViewById(R.id.pulldown_header_text)).getText().toString());

		// The header's height is checked immediately, without idling the looper.
		view.finishRefresh(false);
		assertEquals(0, header.getLayoutParams().height);
	}

	@Test
	public void reachingLoadMorePositionLoadsMoreAndFooterStopsWhenNoMore() {
		// Dragging upward scrolls toward the list's end, which should trigger a single load-more.
		drag(300, 100);
		assertEquals(1, loads);

		// Passing true marks that there is no more data. After that the footer shows its final
		// text, hides its loading indicator, and ignores a further drag.
		view.finishLoadMore(true);
		assertEquals("没有更多了", ((TextView) view.findViewById(R.id.pulldown_footer_text)).getText().toString());
		assertEquals(View.GONE, view.findViewById(R.id.pulldown_footer_loading).getVisibility());
		drag(300, 100);
		assertEquals(1, loads);
	}

	@Test
	public void tappingTheFooterLoadsMore() {
		idle(100);
		View footer = view.findViewById(R.id.pulldown_footer_text);
		// This climbs from the text view to the ancestor that is a direct child of the list view,
		// which is the footer row that gets clicked.
		while (footer.getParent() != view.getListView()) {
			footer = (View) footer.getParent();
		}
		footer.performClick();
		assertEquals(1, loads);
	}

	@Test
	public void bitmapCacheGivesBackWhatItHoldsAndForgetsOnClear() {
		BitmapCache cache = new BitmapCache();
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		cache.put("http://img/1.jpg", bitmap);
		// assertSame checks that the same object comes back, not just an equal one.
		assertSame(bitmap, cache.get("http://img/1.jpg"));
		cache.clear();
		assertNull(cache.get("http://img/1.jpg"));
	}
}
