/*
 * Covers the path from launch to the tab frame: MainActivity as splash, GuideActivity on first
 * run, and LoadingActivity's timeout and background-expiry checks, with a local ForumServer
 * supplying the advert. launch builds MainActivity from the package's launcher intent, and
 * nextStarted advances the looper until the splash finishes. A second launch in the same test sees
 * what the first run left behind, so the guide appears only once.
 */
package com.rentano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.rentano.frame.LoadingActivity;
import com.rentano.frame.MyApplication;

import server.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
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

	private MainActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		return controller.get();
	}

	/** Waits for the advert download on its worker thread, then lets the fade and the 1 s check run. */
	private Intent nextStarted(MainActivity activity) throws InterruptedException {
		// Up to 100 rounds of 50 ms real sleep and 500 ms of looper time, ending once the splash
		// finishes; at 500 ms a round, the 1 s check needs two rounds after the image is in.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void splashLeadsToGuideOnFirstRunAndToTabFrameAfter() throws Exception {
		MainActivity first = launch();
		Intent guide = nextStarted(first);
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		// On the first run the advert image view ends up holding a drawable.
		assertTrue(((ImageView) first.findViewById(R.id.Adver_img)).getDrawable() != null);

		// The second launch reads what the first run saved and skips the guide.
		Intent menu = nextStarted(launch());
		assertEquals(MenuTabActivity.class.getName(), menu.getComponent().getClassName());
	}

	@Test
	public void withoutNetworkShowsBundledImageAndClosingDialog() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the splash show the bundled image and a no-network dialog
		// instead of fetching the advert.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity activity = launch();
		assertEquals(R.drawable.main640_main920,
				shadowOf(((ImageView) activity.findViewById(R.id.Adver_img)).getDrawable()).getCreatedFromResId());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("没有可用网络!", shadowOf(dialog).getMessage().toString());
		// The positive button plus one looper pass finishes the splash.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void guideShowsFourPagesAndLastOneOpensTabFrame() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// 200 ms of real sleep, then 1 s of looper time, so the guide's popup is showing before it
		// is read.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(guide.popupWindow.isShowing());
		android.support.v4.view.ViewPager pager =
				(android.support.v4.view.ViewPager) guide.popupWindow.getContentView().findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		// Moves to the fourth and last page, whose img4 view starts the tab frame.
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		guide.popupWindow.getContentView().findViewById(R.id.img4).performClick();
		assertEquals(MenuTabActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void expiredBackgroundTimeRestartsAtTheLauncher() {
		ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
		LoadingActivity activity = controller.get();
		// Each round stops the activity, sets exiting and an appOverTime deadline, then restarts
		// it; a deadline 60 s ahead starts nothing.
		controller.pause().stop();
		SharedPreferences loginInfo = activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		MyApplication.exiting = true;
		loginInfo.edit().putLong("appOverTime", System.currentTimeMillis() + 60000).commit();
		controller.restart();
		assertNull(shadowOf(activity).getNextStartedActivity());

		controller.pause().stop();
		MyApplication.exiting = true;
		// A deadline 1 ms in the past makes restart finish the activity and reopen MainActivity
		// with FLAG_ACTIVITY_CLEAR_TOP.
		loginInfo.edit().putLong("appOverTime", System.currentTimeMillis() - 1).commit();
		controller.restart();
		// exiting is static, so it is reset by hand before later tests see it.
		MyApplication.exiting = false;
		assertTrue(activity.isFinishing());
		Intent launcher = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void loadingScreenClosesAfterTenSeconds() {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Nine seconds of looper time leave the screen open; the tenth finishes it and shows the
		// 登录成功 toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}
}
