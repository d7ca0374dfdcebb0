/*
 * Crop screen. It decodes the picture named by the path extra at a reduced size and shows it in a
 * CropImageView that shares a CropState with this activity. On save it cuts the chosen box out of
 * the decoded bitmap, writes it as a JPEG in the cache directory and returns that file's path.
 * Cancel, a missing path or an undecodable picture all finish with RESULT_CANCELED.
 */
package com.rentano.image.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at the "path" extra to a square the user moves and sizes, and returns the
 * cropped picture's file under "path".
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
	/**
	 * Longest side allowed for the decoded bitmap; decode keeps halving until both sides fit.
	 */
	private static final int MAX_SIZE = 1024;

	private CropImageView cropImageView;
	private final CropState cropState = new CropState();
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.rentano.android.R.layout.crop_image);
		cropImageView = (CropImageView) findViewById(com.rentano.android.R.id.crop_image);
		cropImageView.setCropState(cropState);
		findViewById(com.rentano.android.R.id.crop_save).setOnClickListener(this);
		findViewById(com.rentano.android.R.id.crop_cancel).setOnClickListener(this);

		// A null bitmap here covers both a missing extra and a file BitmapFactory cannot decode,
		// and both end the screen as cancelled.
		bitmap = decode(getIntent().getStringExtra("path"));
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The bitmap is also put in ViewUtil's static holder, where other code can reach it
		// without a reference to this activity.
		ViewUtil.setImage(bitmap);
		// Loading is queued on the view's message queue rather than done inside onCreate.
		cropImageView.post(new Runnable() {
			@Override
			public void run() {
				cropImageView.loadBitmap(bitmap);
			}
		});
	}

	/** Decodes the picture, halved until neither side is above MAX_SIZE. */
	private static Bitmap decode(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the picture's size into outWidth and outHeight, without
		// allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Example: for 3000x2000, 3000/1 and 3000/2 are above 1024 but 3000/4 = 750 is not, so
		// sample is 4 and the bitmap decodes at about 750x500; sample is always a power of two.
		int sample = 1;
		while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.rentano.android.R.id.crop_cancel) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (v.getId() == com.rentano.android.R.id.crop_save && !cropState.busy
				&& !cropImageView.highlights.isEmpty()) {
			// busy blocks a second save while this one runs; it is cleared only when writing
			// fails, since success finishes the activity.
			cropState.busy = true;
			// The box the user picked is used if there is one, otherwise the first box.
			HighlightView box = cropState.selected != null ? cropState.selected : cropImageView.highlights.get(0);
			RectF r = box.cropRect;
			// cropRect is in bitmap coordinates, so it indexes the decoded bitmap directly; the
			// int casts drop any fractions.
			Bitmap cropped = Bitmap.createBitmap(bitmap, (int) r.left, (int) r.top, (int) r.width(), (int) r.height());
			// The file name is fixed, so each save overwrites the previous crop.
			File file = new File(getCacheDir(), "crop_avatar.jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				cropState.busy = false;
				return;
			}
			setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
			finish();
		}
	}
}
