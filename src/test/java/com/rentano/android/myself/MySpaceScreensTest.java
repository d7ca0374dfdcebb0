/*
 * Robolectric tests cover the user's home page (TabMyHomeActivity) and its embedded tabs against a
 * ForumServer started per test. logIn reproduces the app's login through JsonProcess and the
 * "loginInfo" preferences, so the page opened afterwards shows that user. Tests reach tab
 * activities through the page's LocalActivityManager and check their lists, wait with waitFor for
 * background loads, and compare what the screen shows with what JsonProcess fetches straight from
 * the server. The avatar test follows the pick, crop and upload results by hand through the
 * activity shadow.
 */
package com.rentano.android.myself;

import static com.rentano.android.login.UiWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentano.android.R;
import com.rentano.android.login.LoginActivity;
import com.rentano.common.AppUtils;
import com.rentano.data.UserInfo;
import com.rentano.frame.JsonProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.ForumServer;

/**
 * The user's home page and its tabs against the replacement server. Seed users: xiaoming (uid 2,
 * threads 2 and 4, favourite thread 1) and lili (uid 3), password 123456.
 */
@RunWith(RobolectricTestRunner.class)
public class MySpaceScreensTest {
	private ForumServer server;

	@Before
	public void startServer() {
		server = ForumServer.start(0);
		System.setProperty("forum.server", server.baseUrl());
		// ImageLoader is a process-wide singleton that outlives a single test, so it is
		// initialised only the first time.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
	}

	@After
	public void stopServer() {
		// The property is cleared so a later test cannot reach the URL of a server that has
		// stopped.
		System.clearProperty("forum.server");
		server.stop();
	}

	/** Logs in the way LoginActivity does: the login, the profile, then the "loginInfo" preferences. */
	public static UserInfo logIn(String name) {
		UserInfo user = JsonProcess.getUserLogin(name, "123456");
		// The profile, not the bare login reply, is saved and returned, so callers can compare
		// credits and group title with the page; all seed users share the password used here.
		UserInfo profile = JsonProcess.getUserSpace("", user.getUid(), "1");
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		LoginActivity.saveUserInfo(prefs, null, profile, "123456");
		return profile;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Built without extras, the page shows the logged-in user's own space.
	 */
	static TabMyHomeActivity ownPage() {
		return Robolectric.buildActivity(TabMyHomeActivity.class).setup().get();
	}

	@Test
	public void ownPageShowsTheUserAndAnotherUsersPageShowsHis() throws Exception {
		UserInfo me = logIn("xiaoming");
		TabMyHomeActivity own = ownPage();
		assertEquals("xiaoming", text(own, R.id.my_username));
		// The own page shows credits from the saved profile; the expected text is "积分：" followed
		// by the credits from logIn.
		assertEquals("积分：" + me.getCredits(), text(own, R.id.authentication));

		// The expected values for lili are fetched straight from the server before her page is
		// opened.
		UserInfo lili = JsonProcess.getUserSpace("", "3", "1");
		UserInfo shown = new UserInfo();
		shown.setUid("3");
		shown.setUsername("lili");
		// The intent carries only uid and name, so the name shows at once but credits and grade
		// arrive from a load, hence the wait.
		Intent intent = new Intent().putExtra("userdata", shown).putExtra("isOther", true);
		TabMyHomeActivity his = Robolectric.buildActivity(TabMyHomeActivity.class, intent).setup().get();
		assertEquals("lili", text(his, R.id.my_username));
		waitFor(() -> text(his, R.id.authentication).equals("积分：" + lili.getCredits()));
		assertEquals("等级：" + lili.getGroupTitle(), text(his, R.id.grade));
	}

	@Test
	public void myThreadsListsTheUsersThreadsAndLoadsTheNextPage() throws Exception {
		String uid = logIn("xiaoming").getUid();
		for (int i = 1; i <= 9; i++) {
			// Nine new threads plus xiaoming's two seeded ones make eleven, so a first page of ten
			// leaves exactly one for the next page.
			assertEquals("1", JsonProcess.sendThread("1145", "新帖" + i, "内容" + i, uid, "", "", new StringBuffer()).getRetcode());
		}
		TabMyHomeActivity home = ownPage();
		// The list of the user's threads is hosted under the local activity id "activity2".
		TabTopFavActivity threads = (TabTopFavActivity) home.getLocalActivityManager().getActivity("activity2");
		waitFor(() -> threads.favList != null && threads.favList.size() == 10);
		assertEquals("汉江边的日落", threads.favList.get(9).getSubject());

		// a pull up at the bottom of the page asks the threads tab for its next page
		home.scrollView.scrollTo(0, 100000);
		long now = SystemClock.uptimeMillis();
		// A press at y=900 and a release at y=100 after 100 ms: an 800 px upward pull while
		// scrolled to the bottom, given straight to the static scroll helper.
		TabMyHomeActivity.mineScrollHelper.onTouch(home.scrollView, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 900, 0));
		TabMyHomeActivity.mineScrollHelper.onTouch(home.scrollView, MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 100, 0));
		waitFor(() -> threads.favList.size() == 11);
		assertEquals("牛肉面哪家强", threads.favList.get(10).getSubject());
	}

	@Test
	public void unfavouritingAThreadRemovesItFromTheListAndTheServer() throws Exception {
		String uid = logIn("xiaoming").getUid();
		TabMyHomeActivity home = ownPage();
		// This tap shows the favourites tab, which runs under the local activity id "activity4".
		home.findViewById(R.id.attention_relative).performClick();
		TabTopDynamicActivity favourites = (TabTopDynamicActivity) home.getLocalActivityManager().getActivity("activity4");
		// Robolectric's activity shadow keeps its own parent, which LocalActivityManager does not set
		shadowOf(favourites).setParent(home);
		waitFor(() -> favourites.threadList != null && favourites.threadList.size() == 1);
		assertEquals("襄阳古城墙夜景", favourites.threadList.get(0).getSubject());

		// A freshly built row 0 is long-pressed, which brings up a confirmation; its positive
		// button removes the favourite.
		favourites.adapter.getView(0, null, favourites.listView).performLongClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> favourites.threadList.isEmpty());
		// The server's favourite list for the user must also be empty, not only the screen's list.
		assertTrue(JsonProcess.getMyFavList("thread", null, null, uid, "1").isEmpty());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void uploadingACroppedAvatarChangesTheServersAvatar() throws Exception {
		String uid = logIn("xiaoming").getUid();
		// The served avatar is fetched before the upload so its bytes can be compared with those
		// served afterwards.
		byte[] before = download(AppUtils.getAvatarUrl(uid, 1));
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
		// A 60 by 60 solid-colour square, written as a PNG into the app's cache directory, stands
		// in for the photo the gallery returns.
		Bitmap square = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		square.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			square.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		TabMyHomeActivity home = ownPage();
		home.findViewById(R.id.my_avatar).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		// Choosing the gallery in the dialog must start an ACTION_PICK request, answered with the
		// file's Uri.
		choose.findViewById(R.id.gl_choose_img).performClick();
		ShadowActivity page = shadowOf(home);
		Intent pick = page.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		page.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The pick result must start a crop request carrying the picked file's path; answering it
		// with the same path starts the upload.
		Intent crop = page.getNextStartedActivityForResult().intent;
		assertEquals(picture.getPath(), crop.getStringExtra("path"));
		page.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));

		// avatarResult is set once the upload reply arrives; retcode "1" is the success value
		// checked here.
		waitFor(() -> home.avatarResult != null);
		assertEquals("1", home.avatarResult.getRetcode());
		// Idling applies the new picture to the avatar view, whose bitmap must not have been
		// recycled.
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap shown = ((BitmapDrawable) home.avatarView.getDrawable()).getBitmap();
		assertFalse(shown.isRecycled());
		byte[] after = download(AppUtils.getAvatarUrl(uid, 1));
		// The served file's first byte differs before and after, so the server now returns the
		// uploaded image instead of the seed avatar.
		assertEquals((byte) 0x89, before[0]);
		assertEquals((byte) 0xFF, after[0]);
	}

	/**
	 * Reads the whole response body into memory; any HTTP or I/O failure propagates and fails the
	 * calling test.
	 */
	private static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
