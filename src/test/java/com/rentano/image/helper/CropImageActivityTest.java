/*
 * Writes a 200×100 PNG to the cache directory and opens CropImageActivity on it through the "path"
 * extra. It then drags the crop box far past the picture's left edge and presses save. It checks
 * that the result is RESULT_OK with an 80×80 file and that the crop rectangle sits at x = 0.
 */
package com.rentano.image.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

	@Test
	public void returnsTheSquareMovedToTheLeftEdgeAsAFile() throws Exception {
		// The picture is twice as wide as it is tall, which leaves room for a horizontal drag.
		Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		source.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// setup() runs the activity through create, start and resume before the test looks at its
		// views.
		Activity activity = Robolectric.buildActivity(CropImageActivity.class,
				new Intent().putExtra("path", file.getAbsolutePath())).setup().get();
		// This runs tasks posted to the main looper over one simulated second, so work the
		// activity queued is done before the crop view's highlight is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		CropImageView view = (CropImageView) activity.findViewById(com.rentano.android.R.id.crop_image);

		// Drag the box from its centre far to the left: it stops at the picture's left edge.
		Rect box = view.highlights.get(0).drawRect;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, box.centerX(), box.centerY(), 0));
		// A move of 400 px is twice the picture's width, so the box can only end up against the
		// left edge, not just nearer to it.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, box.centerX() - 400, box.centerY(), 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, box.centerX() - 400, box.centerY(), 0));
		// Main-looper work queued by the drag has to finish before save is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.findViewById(com.rentano.android.R.id.crop_save).performClick();

		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Bitmap cropped = BitmapFactory.decodeFile(shadow.getResultIntent().getStringExtra("path"));
		// Decoding the file named in the result intent checks the saved pixels, not just the
		// view's state.
		assertEquals(80, cropped.getWidth());
		assertEquals(80, cropped.getHeight());
		// The square is the one the user dragged to the picture's left edge.
		RectF chosen = view.highlights.get(0).cropRect;
		// The 0.01 tolerance allows for float rounding in the crop rectangle.
		assertEquals(0F, chosen.left, 0.01F);
		assertEquals(80F, chosen.width(), 0.01F);
	}
}
