/*
 * Matrix-based image view whose displayed matrix is baseMatrix followed by suppMatrix. The base
 * matrix fits the bitmap's rotated size into the view, and the supplementary matrix holds zoom and
 * pan. zoomTo changes only suppMatrix, is capped at maxZoom and re-centres afterwards. Layout
 * rebuilds the base so the fit follows size changes, and a bitmap set before the first layout is
 * held back until onLayout runs.
 */
package com.rentano.image.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its bitmap fitted to the view (base matrix) and zoomed and panned on top
 * of that (supplementary matrix).
 */
public class ImageViewTouchBase extends ImageView {
	protected Matrix baseMatrix = new Matrix();
	protected Matrix suppMatrix = new Matrix();
	/**
	 * Reused by every getImageViewMatrix call, so callers get a shared object that the next call
	 * overwrites.
	 */
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	protected final RotatableBitmap bitmapDisplayed = new RotatableBitmap(null);
	/**
	 * Starts at 1 and is recomputed only in setImageBitmapResetBase.
	 */
	private float maxZoom = 1F;
	private Runnable onLayoutRunnable;
	Handler handler = new Handler();

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The field is cleared before the runnable runs, so the deferred call, which re-enters
		// setImageBitmapResetBase, runs only once.
		Runnable r = onLayoutRunnable;
		if (r != null) {
			onLayoutRunnable = null;
			r.run();
		}
		if (bitmapDisplayed.getBitmap() != null) {
			// The fit is rebuilt on every layout so a size change re-fits the image, while
			// suppMatrix keeps the current zoom and pan.
			getProperBaseMatrix(bitmapDisplayed, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		bitmapDisplayed.setBitmap(bitmap);
	}

	/**
	 * Shows the bitmap fitted to the view; with resetSupp any zoom and pan are dropped. Before the
	 * first layout this waits for it.
	 */
	public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetSupp) {
		// Width 0 means no layout yet; a later call before layout replaces the pending one.
		if (getWidth() <= 0) {
			onLayoutRunnable = new Runnable() {
				@Override
				public void run() {
					setImageBitmapResetBase(bitmap, resetSupp);
				}
			};
			return;
		}
		if (bitmap != null) {
			// The base is computed from a fresh wrapper before setImageBitmap stores the bitmap in
			// bitmapDisplayed.
			getProperBaseMatrix(new RotatableBitmap(bitmap), baseMatrix);
			setImageBitmap(bitmap);
		} else {
			baseMatrix.reset();
			setImageBitmap(null);
		}
		if (resetSupp) {
			suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
		maxZoom = maxZoom();
	}

	/**
	 * Centres the image where it is smaller than the view and otherwise closes any gap at its
	 * edges.
	 */
	void center(boolean horizontal, boolean vertical) {
		Bitmap bitmap = bitmapDisplayed.getBitmap();
		if (bitmap == null) {
			return;
		}
		// Measures the bitmap's bounds on screen through the full base-plus-supplementary matrix.
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		float deltaX = 0, deltaY = 0;
		if (vertical) {
			int viewHeight = getHeight();
			if (rect.height() < viewHeight) {
				// Example: a 400-pixel-tall image with top at 0 in an 800-pixel view moves down by
				// (800 - 400) / 2 - 0 = 200; a taller image only closes a gap at the top or
				// bottom.
				deltaY = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
		}
		if (horizontal) {
			int viewWidth = getWidth();
			if (rect.width() < viewWidth) {
				deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}
		postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	float getScale() {
		suppMatrix.getValues(matrixValues);
		// The scale is read from suppMatrix alone, i.e. zoom relative to the fitted base, so 1
		// means no extra zoom.
		return matrixValues[Matrix.MSCALE_X];
	}

	private void getProperBaseMatrix(RotatableBitmap bitmap, Matrix matrix) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float w = bitmap.getDisplayWidth();
		float h = bitmap.getDisplayHeight();
		matrix.reset();
		// The fit scale is the smaller of the two axis ratios, each capped at 2, e.g. a 200x100
		// bitmap in a 1000x800 view gives min(5, 2) and min(8, 2), so 2.
		float scale = Math.min(Math.min(viewWidth / w, 2.0F), Math.min(viewHeight / h, 2.0F));
		// Rotation comes first, then scale, then a translate that centres the scaled display size
		// in the view.
		matrix.postConcat(bitmap.createRotationMatrix());
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
	}

	Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	private float maxZoom() {
		Bitmap bitmap = bitmapDisplayed.getBitmap();
		if (bitmap == null) {
			return 1F;
		}
		// Four times the larger bitmap-to-view ratio, e.g. a 2000x1000 bitmap in a 500x500 view
		// gives max(4, 2) * 4 = 16.
		return Math.max((float) bitmap.getWidth() / getWidth(), (float) bitmap.getHeight() / getHeight()) * 4;
	}

	protected void zoomTo(float scale, float centerX, float centerY) {
		// Only the upper bound is enforced; a scale below 1 passes through unchanged.
		if (scale > maxZoom) {
			scale = maxZoom;
		}
		// suppMatrix is scaled by the ratio to the current zoom, about the given point, so the
		// resulting zoom equals scale.
		float deltaScale = scale / getScale();
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}

	void zoomToAnimated(float scale, float centerX, float centerY, float durationMs) {
		float startZoom = getScale();
		// The runnable gets the start zoom and the change per millisecond, e.g. going from 1 to 3
		// over 200 ms gives 0.01.
		handler.post(new AnimatedRunnable(this, durationMs, System.currentTimeMillis(), startZoom,
				(scale - startZoom) / durationMs, centerX, centerY));
	}

	protected void postTranslate(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
	}

	/**
	 * Unlike zoomTo, panning does not re-centre, so the image can be dragged past its edges until
	 * center is called.
	 */
	void panBy(float dx, float dy) {
		postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}
}
