package com.rentano.android.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** Lets a screen's AsyncTask finish on its worker thread while the main looper runs what it posts. */
public final class UiWait {
	public static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** until(done), then fails the test if done has not come true. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		until(done);
		assertTrue("timed out", done.getAsBoolean());
	}

	/**
	 * Lets the AsyncTasks queued so far finish and runs what they post, so that a screen's
	 * leftover loads end in its own test and not in the next one's.
	 */
	public static void settle() throws InterruptedException {
		CountDownLatch queued = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
		until(() -> queued.getCount() == 0);
	}
}
