package com.rentano.common;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageEncoder {
	
	/**
	 * base64编码bitmap字符串，编码后回收bitmap
	 */
	public static String encodeBitmap(Bitmap bm) {
		// Returns null for a null bitmap or an IO failure. The bitmap is recycled in every case,
		// so callers must not draw it afterwards.
		String encodeImage = null;
		ByteArrayOutputStream buffos = null;
		try {
			if (bm != null) {
				buffos = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 100, buffos);
				buffos.flush();
				buffos.close();
				// Closing a ByteArrayOutputStream keeps its bytes readable. Flag 0 is
				// Base64.DEFAULT, which wraps lines.
				encodeImage = Base64.encodeToString(buffos.toByteArray(), 0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (buffos != null) {
					buffos.flush();
					buffos.close();
				}
				if (bm != null && !bm.isRecycled()) 
					bm.recycle();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return encodeImage;
	}

}
