/*
 * Robolectric tests cover the forum home (ForumMainActivity) against a ForumServer started per
 * test, with uid 2 stored in "loginInfo". The helpers find each pager page by the tag
 * FragmentPagerAdapter gives its fragments, then that page's list and a row's forum name. Tests
 * cover the first category page and a tap into a forum's threads, the read tab filled by opening a
 * forum, and the retry view after the server is down. The last test holds back the background
 * queue until the activity is destroyed.
 */
package com.rentano.android.plate;

import static com.rentano.android.login.UiWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.android.login.UiWait;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ForumServer;

/** The forum home (ForumMainActivity): category pages, the read tab, and the retry after a failed load. */
@RunWith(RobolectricTestRunner.class)
public class ForumHomeTest {
	private ForumServer server;

	@Before
	public void setUp() {
		server = ForumServer.start(0);
		System.setProperty("forum.server", server.baseUrl());
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE)
				.edit().putString("uid", "2").commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static View page(ForumMainActivity home, int position) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>"; a page
		// not yet created gives null here.
		Fragment f = home.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.layout_content + ":" + position);
		return f == null ? null : f.getView();
	}

	private static ListView list(ForumMainActivity home, int position) {
		return (ListView) page(home, position).findViewById(R.id.elist);
	}

	private static String name(ListView list, int row) {
		// Each call builds a fresh row with no view to reuse, so the name reflects the adapter's
		// data at that moment.
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.children_forum_name)).getText().toString();
	}

	private static ForumMainActivity openHome() throws InterruptedException {
		ForumMainActivity home = Robolectric.buildActivity(ForumMainActivity.class).setup().get();
		// Returns only once the first page's list has rows, so tests can read it at once.
		waitFor(() -> list(home, 0).getAdapter() != null && list(home, 0).getAdapter().getCount() > 0);
		return home;
	}

	@Test
	public void homeShowsCategorySubForumsAndTapOpensThreads() throws Exception {
		ForumMainActivity home = openHome();
		ListView list = list(home, 0);
		// the server's sub-forums whose fid is in the first category table
		assertEquals(17, list.getAdapter().getCount());
		assertEquals("今日襄阳", name(list, 0));
		assertEquals("孔明婚嫁", name(list, 9));
		View first = list.getAdapter().getView(0, null, list);
		// Measured at exactly 480 px wide with free height, then laid out, so getRight and
		// getWidth give real sizes to compare.
		first.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		first.layout(0, 0, 480, first.getMeasuredHeight());
		// the name lies inside its box, which is left of the add/delete box
		assertTrue(first.findViewById(R.id.children_forum_name).getRight() <= first.findViewById(R.id.forum_linear).getWidth());

		list.getAdapter().getView(9, null, list).findViewById(R.id.forum_linear).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(ForumThreadListActivity.class.getName(), started.getComponent().getClassName());
		// Row 9's tap must start the thread list with that forum's fid "1179" and its name as the
		// title.
		assertEquals("1179", started.getStringExtra("fid"));
		assertEquals("孔明婚嫁", started.getStringExtra("list_title"));
	}

	@Test
	public void readTabListsForumAfterItWasOpened() throws Exception {
		ForumMainActivity home = openHome();
		ListView list = list(home, 0);
		// Opening row 1 records that forum, so the read tab on page 2 must list exactly that one.
		list.getAdapter().getView(1, null, list).findViewById(R.id.forum_linear).performClick();

		home.findViewById(R.id.radio_read).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView read = list(home, 2);
		assertEquals(1, read.getAdapter().getCount());
		assertEquals("我爱田园", name(read, 0));
		// only the chosen page shows
		assertEquals(View.GONE, page(home, 0).getVisibility());
		assertEquals(View.VISIBLE, page(home, 2).getVisibility());
	}

	@Test
	public void failedLoadShowsRetryViewAndRetryFillsList() throws Exception {
		// With the server stopped before the screen is built, the first load fails and the page
		// shows its no-data view.
		server.stop();
		ForumMainActivity home = Robolectric.buildActivity(ForumMainActivity.class).setup().get();
		waitFor(() -> page(home, 0).findViewById(R.id.nodataid).getVisibility() == View.VISIBLE);

		// A new server means a new URL, so the property is set again before the retry tap.
		server = ForumServer.start(0);
		System.setProperty("forum.server", server.baseUrl());
		page(home, 0).findViewById(R.id.nodataviewid).performClick();
		waitFor(() -> list(home, 0).getAdapter() != null && list(home, 0).getAdapter().getCount() == 17);
		// Once the list is filled, the no-data view must be hidden again.
		assertEquals(View.GONE, page(home, 0).findViewById(R.id.nodataid).getVisibility());
	}

	@Test
	public void leavingTheForumHomeBeforeItsListArrives() throws Exception {
		// the list comes back after the screen is gone
		CountDownLatch gate = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
			}
		});
		// The screen goes through pause, stop and destroy while its load is still held back.
		Robolectric.buildActivity(ForumMainActivity.class).setup().pause().stop().destroy();
		// Releasing the gate lets the held load run after the screen is gone; the test passes if
		// nothing fails while settle waits.
		gate.countDown();
		UiWait.settle();
	}
}
