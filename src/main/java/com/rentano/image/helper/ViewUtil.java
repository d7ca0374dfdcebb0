/*
 * Static holder for a single bitmap; the size getters need a non-null bitmap set first.
 */
package com.rentano.image.helper;

import android.graphics.Bitmap;

/**
 * Holds the bitmap being cropped, for CropImageView.
 */
public class ViewUtil {
	private static Bitmap image;

	public static void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	public static Bitmap getImage() {
		return image;
	}

	public static int getImageWidth() {
		return image.getWidth();
	}

	public static int getImageHeight() {
		return image.getHeight();
	}
}
