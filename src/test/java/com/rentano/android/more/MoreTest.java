/*
 * Robolectric tests drive the settings hub (MoreActivity) and the screens its rows open, against a
 * ForumServer started fresh for each test. Setup points the app at that server through the
 * "forum.server" system property, stores user 2 (xiaoming) in the "loginInfo" preferences and
 * builds the hub. The open helper taps a row and builds whatever activity that tap started. Tests
 * then check the result through toasts, dialogs, files on disk, local preferences or the server's
 * own answers. Teardown calls UiWait.settle before stopping the server.
 */
package com.rentano.android.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.rentano.android.MenuTabActivity;
import com.rentano.android.R;
import com.rentano.android.login.UiWait;
import com.rentano.common.AccountDbHelper;
import com.rentano.common.StorageUtils;
import com.rentano.frame.JsonProcess;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * Replaced in every setup, so no server state carries from one test to the next.
	 */
	private ForumServer server;
	private SharedPreferences loginInfo;
	private MoreActivity more;

	@Before
	public void start() {
		server = ForumServer.start(0);
		// Set before any screen is built, so every request made during the test goes to this
		// test's server.
		System.setProperty("forum.server", server.baseUrl());
		loginInfo = RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		// commit writes synchronously, so the hub built on the next line already sees user 2; the
		// account-switch test later checks these keys change to lili.
		loginInfo.edit().putString("uid", "2").putString("username", "xiaoming").putString("password", "123456").commit();
		more = Robolectric.buildActivity(MoreActivity.class).setup().get();
	}

	@After
	public void stopServer() throws InterruptedException {
		// settle runs before stop, so whatever it waits for still finishes while the server
		// answers.
		UiWait.settle();
		server.stop();
	}

	/** Taps a row of the settings hub and returns the screen it opens, started. */
	private <T extends android.app.Activity> T open(int row, Class<T> screen) {
		// The started intent is checked against the expected class and then used to build that
		// screen, so any extras the hub put on it reach the new activity; if the tap started
		// nothing, next is null and the test fails on getComponent.
		more.findViewById(row).performClick();
		Intent next = shadowOf(more).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	@Test
	public void aboutShowsTheVersionName() {
		AboutActivity about = open(R.id.more_about, AboutActivity.class);
		// The version name is read from the view whose id is versionCode and must be "1.0", the
		// same value the update test expects in its toast.
		assertEquals("1.0", ((TextView) about.findViewById(R.id.versionCode)).getText().toString());
	}

	@Test
	public void swipingRightAcrossARowClosesTheHubWithoutOpeningTheRow() {
		View row = more.findViewById(R.id.more_about);
		long now = SystemClock.uptimeMillis();
		// A press at (10,10), a move to (70,12) 30 ms later and a release there: a 60 px rightward
		// drag with a 2 px vertical drift, meant to count as a swipe rather than a tap.
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, 70, 12, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 70, 12, 0));
		// Work posted to the main looper runs first, so the hub has finished closing before it is
		// checked; no activity may have been started, so the row's own click did not fire.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(more.isFinishing());
		assertEquals(null, shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void shareBindingPageAnswersItsTogglesAndBack() {
		SideMenuActivity bind = open(R.id.share_bind_ReL, SideMenuActivity.class);
		bind.findViewById(R.id.ctvTc).performClick();
		// The toast is posted through the main looper, so it appears only after this idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("授权失败! "));

		bind.findViewById(R.id.back).performClick();
		assertTrue(bind.isFinishing());
	}

	@Test
	public void updateCheckClosesItsDialogAndSaysLatestVersion() {
		more.findViewById(R.id.more_update).performClick();
		// The progress dialog must already be showing right after the tap, before any looper work
		// runs.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		// Running the queued work lets the check finish, which closes the dialog and posts the
		// toast with the version name.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(progress.isShowing());
		assertEquals("当前是最新版本,版本号为:1.0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearCacheEmptiesTheFolder() throws Exception {
		// External storage is reported as mounted before the cache path is built and cleared.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(StorageUtils.getStoragePath() + "cache/wuxy/xyzd/myFav");
		dir.mkdirs();
		// One empty file inside cache/wuxy/xyzd/myFav gives the clear something to remove.
		new FileOutputStream(new File(dir, "a.jpg")).close();

		more.findViewById(R.id.more_cache_clear).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		UiWait.until(() -> "缓存已清理完毕".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("缓存已清理完毕", ShadowToast.getTextOfLatestToast());
		// The parent (xyzd) directory must be empty, so the clear removes the myFav folder itself
		// as well as its file.
		assertEquals(0, dir.getParentFile().list().length);
	}

	@Test
	public void pushSwitchesLoadAndATapTurnsOneOffOnTheServer() throws Exception {
		MorePushOffActivity push = open(R.id.pushonofflay, MorePushOffActivity.class);
		CheckBox msg = (CheckBox) push.findViewById(R.id.pushmsgview);
		// Both switches are loaded from the server asynchronously, so the test waits until the
		// message switch shows checked.
		UiWait.until(msg::isChecked);
		assertTrue(((CheckBox) push.findViewById(R.id.pushreplyview)).isChecked());

		msg.performClick();
		UiWait.until(() -> !msg.isChecked());

		assertFalse(msg.isChecked());
		// After the tap, the server's notice status for uid 2 must hold "1" in its pm field, which
		// confirms the change was sent and not only shown.
		assertEquals("1", JsonProcess.getNoticeStatus("2").getPm());
	}

	@Test
	public void accountManagerListsSavedAccountsAndSwitchesToAnother() throws Exception {
		AccountDbHelper db = new AccountDbHelper(more);
		// Two accounts are saved locally before the manager opens, so its list must show exactly
		// these two rows.
		db.addAccount("xiaoming", "123456", "", "");
		db.addAccount("lili", "123456", "", "");
		AccountManagerActivity accounts = open(R.id.more_switch_account, AccountManagerActivity.class);
		ListView list = (ListView) accounts.findViewById(R.id.threadlist);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getChildCount());

		View lili = list.getChildAt(1);
		assertEquals("lili", ((TextView) lili.findViewById(R.id.accountesid)).getText().toString());
		// Tapping the name on the second row switches to lili; the activity finishes only when the
		// switch is done, hence the wait.
		lili.findViewById(R.id.accountnameid).performClick();
		UiWait.until(accounts::isFinishing);

		// The uid "3" does not come from the local account table, which holds only name and
		// password, so it proves the switch logged lili in on the server.
		assertEquals("3", loginInfo.getString("uid", ""));
		assertEquals("lili", loginInfo.getString("username", ""));
		assertEquals(MenuTabActivity.class.getName(),
				shadowOf(accounts).getNextStartedActivity().getComponent().getClassName());
	}
}
