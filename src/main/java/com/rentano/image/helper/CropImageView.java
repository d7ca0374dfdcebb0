/*
 * Image view that overlays crop rectangles (HighlightView) on a zoomable image and lets the user
 * pick, move and resize them by touch. Each highlight keeps its own matrix, which zoomTo and
 * onLayout copy from the image and postTranslate shifts by the same pan. The CropState given
 * through setCropState decides how touches are read. While waitingToPick, a tap picks one
 * highlight and hides the rest. Otherwise a drag moves or grows the highlight under the finger,
 * and the view then zooms and pans to keep it on screen.
 */
package com.rentano.image.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * 图片裁剪的View
 */
public class CropImageView extends ImageViewTouchBase {
	/**
	 * Last touch position, reset after every move so handleMotion receives per-event deltas rather
	 * than totals since the down.
	 */
	float downX, downY;
	/**
	 * Hit code of the dragged highlight, passed back to handleMotion on each move.
	 */
	int activeHandle;
	private CropState cropState;
	public ArrayList<HighlightView> highlights = new ArrayList<HighlightView>();
	HighlightView activeHighlight = null;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (ViewUtil.getImage() != null) {
			for (HighlightView hv : highlights) {
				hv.matrix.set(this.getImageMatrix());
				hv.invalidate();

				if (hv.focused) {
					zoomToHighlight(hv);

				}
			}
		}
	}

	/**
	 * 缩放图片。
	 */
	@Override
	protected void zoomTo(float scale, float centerX, float centerY) {
		super.zoomTo(scale, centerX, centerY);
		for (HighlightView hv : highlights) {
			hv.matrix.set(this.getImageMatrix());
			hv.invalidate();
		}
	}

	@Override
	protected void postTranslate(float distanceX, float distanceY) {
		super.postTranslate(distanceX, distanceY);
		for (int i = 0; i < highlights.size(); i++) {
			HighlightView hv = highlights.get(i);
			hv.matrix.postTranslate(distanceX, distanceY);
			hv.invalidate();
		}
	}

	/**
	 * Clears focus on every highlight, then focuses the first one whose hit code for the touch
	 * point is not 1, the miss code. At most one highlight ends up focused.
	 */
	private void selectHighlight(MotionEvent event) {
		for (int i = 0; i < highlights.size(); i++) {
			HighlightView hv = highlights.get(i);
			hv.setFocus(false);
			hv.invalidate();
		}

		for (int i = 0; i < highlights.size(); i++) {
			HighlightView hv = highlights.get(i);
			if (hv.getHit(event.getX(), event.getY()) == 1) {
				continue;
			} else {
				if (!hv.hasFocus()) {
					hv.setFocus(true);
					hv.invalidate();
				}
				break;
			}
		}

		invalidate();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		CropState _cropstate = cropState;

		// setCropState must run before the first touch. While the state is busy, every event is
		// refused with false so it is not consumed.
		if (_cropstate.busy) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (_cropstate.waitingToPick) {
				selectHighlight(event);
			} else {
				for (int i = 0; i < highlights.size(); i++) {
					HighlightView hv = highlights.get(i);
					int edge = hv.getHit(event.getX(), event.getY());

					// Only the first highlight hit is taken.
					if (edge != 1) {
						activeHandle = edge;
						activeHighlight = hv;

						downX = event.getX();
						downY = event.getY();
						// 32 表示在裁剪框内部，拖动整个框；其余为拉伸边缘
						activeHighlight
								.setMode((edge == 32) ? HighlightView.Action.Move
										: HighlightView.Action.Grow);
						break;
					}

				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (_cropstate.waitingToPick) {
				for (int i = 0; i < highlights.size(); i++) {
					HighlightView hv = highlights.get(i);
					if (hv.hasFocus()) {
						// The focused highlight becomes the selection, the others are hidden and
						// picking ends. Returning here skips the re-centring below.
						_cropstate.selected = hv;

						for (int j = 0; j < highlights.size(); j++) {
							if (j == i)
								continue;
							highlights.get(j).setHidden(true);
						}
						zoomToHighlight(hv);
						_cropstate.waitingToPick = false;
						return true;
					}
				}
			} else {
				if (activeHighlight != null) {
					zoomToHighlight(activeHighlight);
					activeHighlight.setMode(HighlightView.Action.None);
				}
			}
			activeHighlight = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (_cropstate.waitingToPick) {
				selectHighlight(event);
			} else {
				if (activeHighlight != null) {
					activeHighlight.handleMotion(activeHandle, event.getX() - downX,
							event.getY() - downY);
					downX = event.getX();
					downY = event.getY();
					keepHighlightVisible(activeHighlight);
				}
			}
			break;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			center(true, true);
			break;
		case MotionEvent.ACTION_MOVE:
			center(true, true);
			break;
		}
		return true;
	}

	private void keepHighlightVisible(HighlightView hv) {
		Rect r = hv.drawRect;
		int panDeltaX1 = Math.max(0, this.getLeft() - r.left);
		int panDeltaX2 = Math.min(0, this.getRight() - r.right);

		int panDeltaY1 = Math.max(0, this.getTop() - r.top);
		int panDeltaY2 = Math.min(0, this.getBottom() - r.bottom);

		// An overflow on the left or top wins over the right or bottom. Example: with getLeft() 0
		// and drawRect.left -30, panDeltaX1 is 30 and the image pans 30 right.
		int panDeltaX = (panDeltaX1 != 0) ? panDeltaX1 : panDeltaX2;
		int panDeltaY = (panDeltaY1 != 0) ? panDeltaY1 : panDeltaY2;

		if (panDeltaX != 0 || panDeltaY != 0) {
			panBy(panDeltaX, panDeltaY);
		}
	}

	private void zoomToHighlight(HighlightView hv) {
		Rect r = hv.drawRect;
		float width = r.width();
		float height = r.height();

		float thisWidth = getWidth();
		float thisHeight = getHeight();

		// The target scale sizes the highlight to 60% of the tighter view dimension, and never
		// below 1. Example: for a 1000x800 view, a 250x250 highlight and current scale 1, the
		// result is min(2.4, 1.92) = 1.92.
		float zoom = Math.max(1F,
				Math.min(thisWidth / width * .6F, thisHeight / height * .6F)
						* getScale());
		// Zooms only when the scale would change by more than 10% of the target. For 1.92 against
		// 1, the ratio is about 0.48, so it animates toward the crop centre mapped to screen
		// coordinates.
		if ((Math.abs(zoom - getScale()) / zoom) > .1) {

			float[] coordinates = new float[] { hv.cropRect.centerX(),
					hv.cropRect.centerY() };
			this.getImageMatrix().mapPoints(coordinates);
			zoomToAnimated(zoom, coordinates[0], coordinates[1], 300F);

		}

		keepHighlightVisible(hv);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < highlights.size(); i++) {
			this.highlights.get(i).draw(canvas);
		}
	}

	public void setHighlight(HighlightView highlight) {
		highlights.clear();
		highlights.add(highlight);
		invalidate();
	}

	public void setCropState(CropState cropState) {
		this.cropState = cropState;
	}

	public void loadBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap);

		setImageBitmapResetBase(bitmap, true);

		setImageMatrix(getImageViewMatrix());
		// Sizes come from ViewUtil, not from bitmap. The crop is a centred square with sides 4/5
		// of the shorter edge, in integer arithmetic. Example: 1000x600 gives 480, x 260, y 60.
		int width = ViewUtil.getImageWidth();
		int height = ViewUtil.getImageHeight();
		Rect imageRect = new Rect(0, 0, width, height);

		int cropWidth = Math.min(width, height) * 4 / 5;
		@SuppressWarnings("SuspiciousNameCombination")
		int cropHeight = cropWidth;

		int x = (width - cropWidth) / 2;
		int y = (height - cropHeight) / 2;

		RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
		HighlightView hv = new HighlightView(this);
		hv.setup(this.getImageViewMatrix(), imageRect, cropRect, false, true);
		hv.setFocus(true);
		setHighlight(hv);

		zoomToHighlight(hv);
		hv.setMode(HighlightView.Action.None);

		center(true, true);
		invalidate();
	}
}
