/*
 * Checks which screen each radio of MenuTabActivity shows, against a local ForumServer.
 * Robolectric's TabHost records each tab's intent without starting it, so current reads the shown
 * tab's intent to name its screen. logIn writes uid and username into loginInfo before the frame
 * is built, which decides between the login tab and the message tabs. settle pumps the looper
 * while the unread count arrives.
 */
package com.rentano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.rentano.android.home.HomeActivity;
import com.rentano.android.login.LoginActivity;
import com.rentano.android.login.RegisterActivity;
import com.rentano.android.login.UiWait;
import com.rentano.android.message.PushMessageTabActivity;
import com.rentano.android.plate.ForumMainActivity;
import com.rentano.android.plate.PostThreadActivity;
import com.rentano.android.myself.TabMyHomeActivity;
import com.rentano.data.NoticeCount;
import com.rentano.frame.JsonProcess;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class MenuTabTest {
	private ForumServer server;

	@Before
	public void startServer() {
		server = ForumServer.start(0);
		System.setProperty("forum.server", server.baseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void settle() throws InterruptedException {
		// Twenty rounds of 50 ms real sleep and 100 ms of looper time: about 1 s for background
		// replies to land and 2 s of posted callbacks to run.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static void logIn(String uid, String username) {
		// commit writes synchronously, so the values are in place when the activity is created
		// right after.
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
				.putString("uid", uid).putString("username", username).commit();
	}

	/** Robolectric's TabHost keeps each tab's intent without starting it: the shown tab's intent names its screen. */
	private static String current(MenuTabActivity frame) {
		TabHost tabs = frame.getTabHost();
		// Null until a tab has been chosen; otherwise the class name of that tab's intent
		// component.
		return shadowOf(tabs).getCurrentTabSpec() == null ? null
				: shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName();
	}

	@Test
	public void eachRadioShowsItsTab() throws Exception {
		MenuTabActivity frame = Robolectric.buildActivity(MenuTabActivity.class).setup().get();
		((RadioButton) frame.findViewById(R.id.radio_button1)).setChecked(true);
		assertEquals(ForumMainActivity.class.getName(), current(frame));
		((RadioButton) frame.findViewById(R.id.radio_button0)).setChecked(true);
		assertEquals(HomeActivity.class.getName(), current(frame));
		((RadioButton) frame.findViewById(R.id.radio_button5)).setChecked(true);
		assertEquals(LoginActivity.class.getName(), current(frame));
		// Logged out, the message radio leads to the login tab.
		((RadioButton) frame.findViewById(R.id.radio_button6)).setChecked(true);
		// With no uid stored, the message radio shows LoginActivity too, as does radio_button5.
		assertEquals(LoginActivity.class.getName(), current(frame));
	}

	@Test
	public void registeringFromTheLoginTabOpensTheMessageTab() throws Exception {
		MenuTabActivity frame = Robolectric.buildActivity(MenuTabActivity.class).setup().get();
		((RadioButton) frame.findViewById(R.id.radio_button5)).setChecked(true);
		assertEquals(LoginActivity.class.getName(), current(frame));
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) a.findViewById(R.id.user_name_edittext)).setText("xinren");
		((EditText) a.findViewById(R.id.password_register_edittext)).setText("a1b2c3");
		((EditText) a.findViewById(R.id.password_confirm_edittext)).setText("a1b2c3");
		a.findViewById(R.id.register_btn03).performClick();
		// Registration replies from another thread, so UiWait polls until a start is recorded;
		// peek leaves it in place for getNextStartedActivity below.
		UiWait.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MenuTabActivity.class.getName(), next.getComponent().getClassName());
		// The new account lands on the frame's message tab through the TabName extra.
		assertEquals("message", next.getStringExtra("TabName"));
	}

	@Test
	public void loggedInShowsMessageCentreAndServersUnreadCount() throws Exception {
		logIn("3", "lili");
		// Asks the same server for uid 3's notices directly, so the expected badge value need not
		// be hard-coded.
		NoticeCount notice = JsonProcess.getNewNotice("3", "");
		// The badge adds new private messages, post replies and mentions: for instance 2, 1 and 0
		// give 3.
		int unread = Integer.parseInt(notice.getNewPm()) + Integer.parseInt(notice.getPost()) + Integer.parseInt(notice.getAt());
		MenuTabActivity frame = Robolectric.buildActivity(MenuTabActivity.class).setup().get();
		settle();
		TextView badge = (TextView) frame.findViewById(R.id.messnum);
		assertEquals(String.valueOf(unread), badge.getText().toString());
		// A count of 0 still sets the text to "0" but hides the badge.
		assertEquals(unread > 0 ? View.VISIBLE : View.GONE, badge.getVisibility());
		((RadioButton) frame.findViewById(R.id.radio_button6)).setChecked(true);
		assertEquals(PushMessageTabActivity.class.getName(), current(frame));
		((RadioButton) frame.findViewById(R.id.radio_button4)).setChecked(true);
		assertEquals(TabMyHomeActivity.class.getName(), current(frame));
	}

	@Test
	public void postButtonOpensNewThreadScreen() throws Exception {
		MenuTabActivity frame = Robolectric.buildActivity(MenuTabActivity.class).setup().get();
		frame.findViewById(R.id.Posting).performClick();
		Intent next = shadowOf(frame).getNextStartedActivity();
		assertEquals(PostThreadActivity.class.getName(), next.getComponent().getClassName());
		// Only the presence of the myforumLists extra is checked, not its contents.
		assertTrue(next.hasExtra("myforumLists"));
	}
}
