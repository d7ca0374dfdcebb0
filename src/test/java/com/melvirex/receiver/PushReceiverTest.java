/*
 * Hands MyReceiver a JPush custom-message intent whose extra names the recipient uid in
 * wxzy_reply, then checks what it does. With uid 3 logged in, a message for 3 shows
 * MenuTabActivity's static pushHintRadio and is rebroadcast with its text, while one for 2 does
 * neither. While MyApplication.exiting is set, the message instead becomes a single notification
 * that opens MenuTabActivity.
 */
package com.melvirex.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.rentano.android.MenuTabActivity;
import com.rentano.common.AppConfig;
import com.rentano.frame.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
	private ForumServer server;
	private Context context;

	@Before
	public void start() {
		server = ForumServer.start(0);
		System.setProperty("forum.server", server.baseUrl());
		context = RuntimeEnvironment.getApplication();
		// Logs in as uid 3, the value the pushes are matched against.
		context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("uid", "3").commit();
		AppConfig.versionCode = 0;
		// The tab frame is built so the static pushHintRadio exists. The loop then gives its own
		// unread-count request about 1 s of real time, and the hint is hidden afterwards so each
		// test starts from GONE.
		Robolectric.buildActivity(MenuTabActivity.class).setup();
		for (int i = 0; i < 20; i++) {
			// lets the tab frame's own unread count arrive first
			try { Thread.sleep(50); } catch (InterruptedException e) { }
			shadowOf(Looper.getMainLooper()).idle();
		}
		MenuTabActivity.pushHintRadio.setVisibility(View.GONE);
	}

	@After
	public void stop() {
		// exiting is static and would outlive this test, so it is reset here.
		MyApplication.exiting = false;
		server.stop();
	}

	private void push(String toUid) {
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		intent.putExtra(JPushInterface.EXTRA_TITLE, "新消息");
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, "你好");
		intent.putExtra(JPushInterface.EXTRA_EXTRA,
				"{\"wxzy_type\":\"pm\",\"wxzy_reply\":\"" + toUid + "\",\"authorid\":\"4\",\"newprompt\":\"1\"}");
		new MyReceiver().onReceive(context, intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void messageForThisUserShowsTheHintAndOneForAnotherIsDropped() {
		push("2");
		assertEquals(View.GONE, MenuTabActivity.pushHintRadio.getVisibility());
		// A message for another user sends no broadcast at all.
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());

		push("3");
		assertEquals(View.VISIBLE, MenuTabActivity.pushHintRadio.getVisibility());
		assertEquals("你好", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getStringExtra("message"));
	}

	@Test
	public void whileExitingTheMessageBecomesANotificationThatOpensTheTabFrame() {
		MyApplication.exiting = true;
		push("3");
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is posted, and its content intent opens the tab frame.
		assertEquals(1, shadowOf(nm).size());
		Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(MenuTabActivity.class.getName(), open.getComponent().getClassName());
	}
}
