/*
 * Callback for grid thumbnails: it sets the loaded bitmap only if params[0] matches the path
 * stored in the ImageView's tag, so a cell reused for another photo ignores late results; other
 * cases are only logged.
 */
package com.lanteMex.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.lanteMex.ad.BitmapCache;

class GridImageCallback implements BitmapCache.ImageCallback {
	final GridAdapter adapter;

	GridImageCallback(GridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(ImageView image, Bitmap bitmap, Object... params) {
		if (image != null && bitmap != null) {

			String url = (String) params[0];

			if (url != null && url.equals((String) image.getTag())) {
				image.setImageBitmap(bitmap);
			} else {
				Log.e(adapter.tag, "callback, bmp not match");
			}

		} else {
			Log.e(adapter.tag, "callback, bmp null");
		}
	}
}
