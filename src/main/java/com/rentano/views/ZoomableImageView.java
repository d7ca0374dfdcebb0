/*
 * Keeps one Matrix and a scale measured against the fitted size, where 1 means fitted. fit resets
 * both whenever the drawable or the view size changes. zoomBy scales around a focus point within
 * 1..4, and scroll gestures translate the matrix only while zoomed. onTouchEvent feeds both
 * detectors and asks the parent not to intercept while scale is above 1, so a pager swipes only at
 * the fitted size.
 */
package com.rentano.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture is fitted to the view and can be zoomed (pinch, double tap) up to 4
 * times and panned while zoomed. At the fitted size its parent (a pager) keeps the swipes.
 */
public class ZoomableImageView extends ImageView {
	private static final float MAX_SCALE = 4F;

	private final Matrix matrix = new Matrix();
	private float scale = 1F;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (scale > 1F) {
					fit();
				} else {
					zoomBy(2F, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scale > 1F) {
					// Scroll distances run from the current point back to the previous one, hence
					// the negation, which moves the picture with the finger.
					matrix.postTranslate(-distanceX, -distanceY);
					setImageMatrix(matrix);
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(scale > 1F);
		}
		// Always consumes the event so both detectors see each gesture from its down event on.
		return true;
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		// Clamps the cumulative scale: at 3 a factor of 2 gives 4, not 6. At 1.2 a factor of 0.5
		// gives 1, which refits instead of scaling.
		float target = Math.max(1F, Math.min(MAX_SCALE, scale * factor));
		if (target == 1F) {
			fit();
			return;
		}
		// Applies only the part of the factor that reaches the clamped target, 4 / 3 ≈ 1.33 in the
		// example above, so scale and matrix stay in step.
		factor = target / scale;
		scale = target;
		matrix.postScale(factor, factor, focusX, focusY);
		setImageMatrix(matrix);
	}

	/** Shows the whole picture centred in the view. */
	private void fit() {
		Drawable d = getDrawable();
		int w = getWidth();
		int h = getHeight();
		scale = 1F;
		// Before layout, or with a drawable lacking an intrinsic size, the matrix is left as it is
		// but scale still returns to 1; onSizeChanged calls fit again once the view has a size.
		if (d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// The smaller ratio makes the whole picture fit: a 1000x500 picture in a 500x500 view
		// gives 0.5, so it draws at 500x250.
		float fitScale = Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight());
		matrix.setScale(fitScale, fitScale);
		// Centres the leftover space: (500 − 500)/2 = 0 across and (500 − 250)/2 = 125 down in
		// that example.
		matrix.postTranslate((w - d.getIntrinsicWidth() * fitScale) / 2F, (h - d.getIntrinsicHeight() * fitScale) / 2F);
		setImageMatrix(matrix);
	}
}
