/*
 * Pairs a bitmap with a rotation in degrees and derives the matrix and on-screen size for drawing
 * it rotated about its center.
 */
package com.rentano.image.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatableBitmap {

	private Bitmap bitmap;
	private int rotation;

	public RotatableBitmap(Bitmap _bitmap) {
		bitmap = _bitmap;
		rotation = 0;
	}

	public void setRotation(int _rotation) {
		rotation = _rotation;
	}

	public int getRotation() {
		return rotation;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap _bitmap) {
		bitmap = _bitmap;
	}

	public Matrix createRotationMatrix() {
		Matrix matrix = new Matrix();
		if (rotation != 0) {
			// Moves the bitmap center to the origin, rotates, then moves it to the center of the
			// rotated box; a 200x100 bitmap at 90 degrees ends centered in 100x200.
			matrix.preTranslate(-(bitmap.getWidth() / 2),
					-(bitmap.getHeight() / 2));
			matrix.postRotate(rotation);
			matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
		}
		return matrix;
	}

	public boolean isSideways() {
		// Integer division means 90 and 270 count as sideways, while 180 and 45 do not.
		return ((rotation / 90) % 2 != 0);
	}

	public int getDisplayHeight() {
		return (isSideways() ? bitmap.getWidth() : bitmap.getHeight());
	}

	public int getDisplayWidth() {
		return (isSideways() ? bitmap.getHeight() : bitmap.getWidth());
	}

}
