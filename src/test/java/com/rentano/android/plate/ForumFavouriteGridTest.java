/*
 * A Robolectric test covers the favourite-forum grid inside ForumTabActivity against a ForumServer
 * started per test, with only uid 2 stored in "loginInfo". The test switches to the "myforum" tab
 * and starts that tab's activity itself, under the tab host as parent. It then waits for the grid
 * to load and removes the single favourite through long-press, delete and confirmation. It
 * finishes once the grid holds only the add tile.
 */
package com.rentano.android.plate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.android.login.UiWait;
import com.rentano.android.myself.MyForumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ForumServer;

/** The old forum tab host (ForumTabActivity) and its favourite-forum grid. */
@RunWith(RobolectricTestRunner.class)
public class ForumFavouriteGridTest {
	private ForumServer server;

	@Before
	public void setUp() {
		server = ForumServer.start(0);
		System.setProperty("forum.server", server.baseUrl());
		// Only the uid is stored, which is all this grid needs to load user 2's favourites.
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE)
				.edit().putString("uid", "2").commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void gridDropsForumAfterUnfavouriting() throws Exception {
		ForumTabActivity tabs = Robolectric.buildActivity(ForumTabActivity.class).setup().get();
		tabs.findViewById(R.id.radio_myforum).performClick();
		// The radio tap must switch the tab host to the "myforum" tab.
		assertEquals("myforum", tabs.getTabHost().getCurrentTabTag());
		// Robolectric's TabHost keeps the tab's intent without starting it: start it under the tab host
		Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("myforum")).getContentAsIntent();
		ActivityController<MyForumActivity> mine = Robolectric.buildActivity(MyForumActivity.class, tab);
		// The parent is set before setup, so the tab activity already sees the tab host while it
		// is created.
		shadowOf(mine.get()).setParent(tabs);
		GridView grid = (GridView) mine.setup().get().findViewById(R.id.my_forum_gridview);
		// user 2's one favourite forum plus the "add" tile
		UiWait.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		assertEquals("孔明摄影", ((TextView) grid.getAdapter().getView(0, null, grid)
				.findViewById(R.id.textView)).getText().toString());

		// The long-click listener is called directly first, then the delete control of a freshly
		// built row 0 is tapped and the confirmation accepted.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete_myForum).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The count drops from 2 to 1, leaving only the add tile.
		UiWait.waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("添加版块", ((TextView) grid.getAdapter().getView(0, null, grid)
				.findViewById(R.id.textView)).getText().toString());
	}
}
