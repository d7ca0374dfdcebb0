/*
 * Crop box drawn over an image view. It keeps the box in bitmap coordinates and maps it to the
 * screen through its own matrix copy on each layout. When focused it dims everything around the
 * box. It turns screen drags into moves, or into edge growth clamped to the image. Callers run
 * setup first, classify a touch with getHit, then pass that code with each drag delta to
 * handleMotion; moves and grows repaint the host view.
 */
package com.rentano.image.helper;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop box over a CropImageView. cropRect is in bitmap coordinates, drawRect is its place on
 * screen through matrix. Hits: 1 outside, 2/4/8/16 left/right/top/bottom edge, 32 inside.
 */
public class HighlightView {
	/**
	 * Hit codes are bit flags, so a touch near a corner combines two edges, e.g. left plus top
	 * gives 2|8 = 10; GROW_NONE (1) is the start value that edge bits are added to.
	 */
	private static final int GROW_NONE = 1;
	private static final int GROW_LEFT_EDGE = 2;
	private static final int GROW_RIGHT_EDGE = 4;
	private static final int GROW_TOP_EDGE = 8;
	private static final int GROW_BOTTOM_EDGE = 16;
	private static final int MOVE = 32;

	public enum Action {
		None, Move, Grow
	}

	private final View context;
	/**
	 * Maps cropRect to the screen; setup stores a copy, so later changes to the caller's matrix do
	 * not reach this box until setup runs again.
	 */
	Matrix matrix;
	boolean focused;
	Rect drawRect;
	RectF cropRect;
	private RectF imageRect;
	private boolean hidden;
	private boolean maintainAspectRatio;
	private float initialAspectRatio;
	private Action mode = Action.None;
	private final Paint dimPaint = new Paint();
	private final Paint outlinePaint = new Paint();

	public HighlightView(View context) {
		this.context = context;
	}

	public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspectRatio) {
		matrix = new Matrix(m);
		this.cropRect = cropRect;
		this.imageRect = new RectF(imageRect);
		this.maintainAspectRatio = maintainAspectRatio;
		// The ratio is fixed from the first box, e.g. 200x100 gives 2, and growBy keeps it
		// whenever maintainAspectRatio is set.
		initialAspectRatio = cropRect.width() / cropRect.height();
		drawRect = computeLayout();
		dimPaint.setARGB(125, 50, 50, 50);
		outlinePaint.setStrokeWidth(3F);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);
	}

	public boolean hasFocus() {
		return focused;
	}

	public void setFocus(boolean f) {
		focused = f;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * The host view is repainted only when the mode actually changes.
	 */
	public void setMode(Action mode) {
		if (mode != this.mode) {
			this.mode = mode;
			context.invalidate();
		}
	}

	/**
	 * Call after the matrix or cropRect was changed from outside, so drawRect matches them again.
	 */
	public void invalidate() {
		drawRect = computeLayout();
	}

	public int getHit(float x, float y) {
		Rect r = computeLayout();
		// A touch counts as on an edge within 20 screen pixels either side of it; the
		// perpendicular check widens the box by the same margin so corners still register.
		final float hysteresis = 20F;
		int retval = GROW_NONE;
		boolean verticalCheck = (y >= r.top - hysteresis) && (y < r.bottom + hysteresis);
		boolean horizCheck = (x >= r.left - hysteresis) && (x < r.right + hysteresis);
		if ((Math.abs(r.left - x) < hysteresis) && verticalCheck) {
			retval |= GROW_LEFT_EDGE;
		}
		if ((Math.abs(r.right - x) < hysteresis) && verticalCheck) {
			retval |= GROW_RIGHT_EDGE;
		}
		if ((Math.abs(r.top - y) < hysteresis) && horizCheck) {
			retval |= GROW_TOP_EDGE;
		}
		if ((Math.abs(r.bottom - y) < hysteresis) && horizCheck) {
			retval |= GROW_BOTTOM_EDGE;
		}
		// Inside counts as a move only when no edge matched, e.g. for a box from x 100 to 300, a
		// touch at x 110 is within 20 of the left edge and grows instead of moving.
		if (retval == GROW_NONE && r.contains((int) x, (int) y)) {
			retval = MOVE;
		}
		return retval;
	}

	/** Moves the box (edge 32) or grows it from the edges hit, by a drag of (dx, dy) on screen. */
	public void handleMotion(int edge, float dx, float dy) {
		// The layout is recomputed because the matrix may have changed since drawRect was last
		// set.
		Rect r = computeLayout();
		if (edge == GROW_NONE) {
			return;
		}
		// Screen-to-bitmap scale, e.g. a 500-pixel-wide cropRect shown 250 pixels wide gives
		// xScale 2, so a 10-pixel drag moves the box 20 bitmap pixels.
		float xScale = cropRect.width() / r.width();
		float yScale = cropRect.height() / r.height();
		if (edge == MOVE) {
			moveBy(dx * xScale, dy * yScale);
		} else {
			// The drag component along an axis whose edges were not hit is dropped, so dragging
			// only the right edge ignores vertical motion.
			if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) {
				dx = 0;
			}
			if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
				dy = 0;
			}
			// Dragging the left or top edge toward smaller coordinates must enlarge the box, hence
			// the sign flip; growBy then moves both opposite sides by that amount.
			growBy((((edge & GROW_LEFT_EDGE) != 0) ? -1 : 1) * dx * xScale,
					(((edge & GROW_TOP_EDGE) != 0) ? -1 : 1) * dy * yScale);
		}
	}

	private void moveBy(float dx, float dy) {
		cropRect.offset(dx, dy);
		// Clamps the box back inside the image: first push right or down if it is past the left or
		// top, then left or up if it is past the right or bottom.
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
		cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
		drawRect = computeLayout();
		context.invalidate();
	}

	private void growBy(float dx, float dy) {
		// With a fixed ratio the horizontal change wins when both are non-zero, e.g. ratio 2 and
		// dx 10 force dy to 5.
		if (maintainAspectRatio) {
			if (dx != 0) {
				dy = dx / initialAspectRatio;
			} else if (dy != 0) {
				dx = dy * initialAspectRatio;
			}
		}
		RectF r = new RectF(cropRect);
		// Growth is symmetric, so dx is capped at half the spare width, e.g. a 600-wide image and
		// a 500-wide box allow dx of at most 50.
		if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
			dx = (imageRect.width() - r.width()) / 2F;
			if (maintainAspectRatio) {
				dy = dx / initialAspectRatio;
			}
		}
		if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
			dy = (imageRect.height() - r.height()) / 2F;
			if (maintainAspectRatio) {
				dx = dy * initialAspectRatio;
			}
		}
		// A negative inset grows the box by dx on the left and right and by dy on the top and
		// bottom.
		r.inset(-dx, -dy);
		// The box is kept at least 25 bitmap pixels wide; with a fixed ratio the minimum height
		// follows it, e.g. ratio 2 gives 12.5.
		float widthCap = 25F;
		if (r.width() < widthCap) {
			r.inset(-(widthCap - r.width()) / 2F, 0F);
		}
		float heightCap = maintainAspectRatio ? (widthCap / initialAspectRatio) : widthCap;
		if (r.height() < heightCap) {
			r.inset(0F, -(heightCap - r.height()) / 2F);
		}
		// Growth may leave the box past a side, so it is shifted back in, checking left before
		// right and top before bottom.
		if (r.left < imageRect.left) {
			r.offset(imageRect.left - r.left, 0F);
		} else if (r.right > imageRect.right) {
			r.offset(-(r.right - imageRect.right), 0F);
		}
		if (r.top < imageRect.top) {
			r.offset(0F, imageRect.top - r.top);
		} else if (r.bottom > imageRect.bottom) {
			r.offset(0F, -(r.bottom - imageRect.bottom));
		}
		cropRect.set(r);
		drawRect = computeLayout();
		context.invalidate();
	}

	public void draw(Canvas canvas) {
		if (hidden) {
			return;
		}
		// A focused box dims the four bands around drawRect and gets an orange outline; an
		// unfocused one gets only a black outline.
		if (focused) {
			int w = context.getWidth();
			int h = context.getHeight();
			canvas.drawRect(0, 0, w, drawRect.top, dimPaint);
			canvas.drawRect(0, drawRect.bottom, w, h, dimPaint);
			canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, dimPaint);
			canvas.drawRect(drawRect.right, drawRect.top, w, drawRect.bottom, dimPaint);
			outlinePaint.setColor(0xFFFF8A00);
		} else {
			outlinePaint.setColor(0xFF000000);
		}
		canvas.drawRect(drawRect, outlinePaint);
	}

	/**
	 * Maps cropRect through matrix and rounds each edge to whole screen pixels.
	 */
	private Rect computeLayout() {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}
}
