/*
 * Serves album thumbnails keyed by thumbnail path, or by source path when there is none. When the
 * map still holds the bitmap, the callback runs at once, inside display. Otherwise a new thread
 * decodes the thumbnail file, or else the photo scaled near SIZE. A handler on the main looper
 * then stores the result and calls back, so the map is written only on the main thread.
 */
package com.lanteMex.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanteMex.core.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Album thumbnails: decodes a photo's thumbnail file, or else the photo itself scaled down, off the
 * UI thread, keeps it, and hands it to the callback with the thumbnail path asked for as params[0].
 */
public class BitmapCache {
	/**
	 * Passed as both bounds to ImageLoader.decodeFile. For example, a 4000x3000 photo halves while
	 * both sides stay at least 256, reaching sample 8, so it decodes at 500x375.
	 */
	private static final int SIZE = 256;
	private final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void display(final ImageView imageView, final String sourcePath, final String thumbPath,
			final ImageCallback callback) {
		final String key = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
		// With both paths null the method returns without ever calling back.
		if (key == null) {
			return;
		}
		SoftReference<Bitmap> ref = cache.get(key);
		if (ref != null && ref.get() != null) {
			callback.onImageLoaded(imageView, ref.get(), thumbPath);
			return;
		}
		// Clears the view first, so it does not show an old picture while the decode runs.
		imageView.setImageBitmap(null);
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (!TextUtils.isEmpty(thumbPath)) {
					bitmap = BitmapFactory.decodeFile(thumbPath);
				}
				if (bitmap == null && sourcePath != null) {
					bitmap = ImageLoader.decodeFile(sourcePath, SIZE, SIZE);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A failed decode is not stored, so the next display tries again; the
						// callback still receives null.
						if (result != null) {
							cache.put(key, new SoftReference<Bitmap>(result));
						}
						callback.onImageLoaded(imageView, result, thumbPath);
					}
				});
			}
		}.start();
	}

	public interface ImageCallback {
		void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params);
	}
}
