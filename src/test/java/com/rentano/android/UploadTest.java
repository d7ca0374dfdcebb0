/*
 * Robolectric tests for the upload screen and the image-viewing screens, each run against a
 * ForumServer started on a free port. The app is pointed at that server through the forum.server
 * system property before any screen is built. The upload test writes a small file at a fixed path
 * and clicks upload. It then polls the server's copy while it advances the main looper. The @After
 * method deletes that file and stops the server, so every test must assign server before anything
 * can fail.
 */
package com.rentano.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.rentano.android.login.UiWait;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	/**
	 * Fixed path whose file name matches the /upload/testimg.jpg URL that the first test polls for
	 * the stored bytes.
	 */
	private final File picture = new File("/sdcard/testimg.jpg");
	private ForumServer server;

	@After
	public void stop() {
		// In the missing-file test the file is never created, and delete just returns false.
		picture.delete();
		server.stop();
	}

	@Test
	public void uploadScreenSendsItsFileToTheServer() throws Exception {
		// Port 0 lets the server pick any free port, and baseUrl carries the chosen one.
		server = ForumServer.start(0);
		System.setProperty("forum.server", server.baseUrl());
		// Creates /sdcard if it is absent so that the FileOutputStream below can open the file.
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write("jpeg bytes".getBytes("UTF-8"));
		}
		UploadfileActivity activity = Robolectric.buildActivity(UploadfileActivity.class).setup().get();
		activity.findViewById(R.id.upload_button).performClick();
		String stored = "";
		// Up to 100 rounds, each with a 50 ms sleep and 50 ms of looper time, give the upload
		// about 5 s of wall time before the assert fails.
		for (int i = 0; i < 100 && !stored.contains("jpeg bytes"); i++) {
			Thread.sleep(50);
			// Advances the paused main looper so callbacks the upload posts back to the UI thread
			// actually run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The "\\A" delimiter makes next() return the whole body. An IOException, such as the
			// file not being there yet, is swallowed and the loop retries.
			try (Scanner in = new Scanner(new URL(server.baseUrl() + "/upload/testimg.jpg").openStream(), "UTF-8")) {
				stored = in.useDelimiter("\\A").hasNext() ? in.next() : "";
			} catch (java.io.IOException notYet) {
			}
		}
		assertTrue(stored.contains("jpeg bytes"));
	}

	@Test
	public void uploadOfAMissingFileSaysItFailed() throws Exception {
		server = ForumServer.start(0);
		System.setProperty("forum.server", server.baseUrl());
		UploadfileActivity activity = Robolectric.buildActivity(UploadfileActivity.class).setup().get();
		activity.findViewById(R.id.upload_button).performClick();
		// waitFor fails the test with "timed out" if the failure toast never appears.
		UiWait.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void imageScreensShowTheirPictureAndClose() throws Exception {
		server = ForumServer.start(0);
		Intent show = new Intent().putExtra("image", server.baseUrl() + "/uc_server/avatar.php?uid=2&size=big");
		ShowWebImageActivity web = Robolectric.buildActivity(ShowWebImageActivity.class, show).setup().get();
		// The loading dialog is up right after setup, and two seconds of looper time let the
		// picture load and close it.
		assertTrue(web.loadingDialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(web.loadingDialog.isShowing());
		assertFalse(web.isFinishing());
		// left before the picture shows
		ActivityController<ShowWebImageActivity> left = Robolectric.buildActivity(ShowWebImageActivity.class, show).setup();
		// The screen is driven through pause, stop and destroy before any looper time passes, so
		// the dialog must be gone once the screen is torn down.
		left.pause().stop().destroy();
		assertFalse(left.get().loadingDialog.isShowing());

		ImageShower shower = Robolectric.buildActivity(ImageShower.class).setup().get();
		// A single ACTION_DOWN at (1, 1) with times 0 is enough to finish the full-screen viewer.
		shower.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(shower.isFinishing());
	}
}
