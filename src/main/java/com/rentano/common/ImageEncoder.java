package com.rentano.common;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageEncoder {
	
	/**
	 * base64编码bitmap字符串
	 */
	public static String encodeBitmap(Bitmap bm) {
		// Returns null for a null bitmap or an IO failure. The bitmap is left for the caller, who
		// may still draw it.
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
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return encodeImage;
	}

}
