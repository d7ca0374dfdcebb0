/*
 * Saves, resizes and shrinks bitmaps. loadSampledBitmap decodes a file at a reduced sample size,
 * then hands it to compressBitmap, which re-encodes it as JPEG at falling quality until it is
 * under about 100 KB and decodes those bytes back. scaleBitmap resizes to a given width and
 * recycles its input. saveBitmap writes JPEG to a path, creating parent directories first, and
 * then asks the media scanner to index the file.
 */
package com.rentano.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class BitmapUtil {

	/**
	 * 生成当前时间的时间戳字符串
	 */
	public static String getTimestamp() {
		// The SS pattern gives milliseconds with at least two digits, and the hyphens and
		// underscores keep the string free of colons and spaces.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss_SS");
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		return sdf.format(ts);
	}

	public static void saveBitmap(Context context, String filePath, Bitmap bitmap, int quality) throws IOException {
		if (bitmap == null)
			return;

		// filePath must contain a separator, and the part before the last one is created as the
		// directory if it is missing.
		String directoryPath = filePath.substring(0, filePath.lastIndexOf(File.separator));
		File directory = new File(directoryPath);
		if (!directory.exists()) {
			directory.mkdirs();
		}

		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(filePath));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
		} finally {
			out.close();
		}
		if (context != null) {
			scanMediaFile(context, filePath);
		}
	}

	private static void scanMediaFile(Context context, String file) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(file));
		intent.setData(uri);
		context.sendBroadcast(intent);
	}

	public static Bitmap scaleBitmap(Bitmap source, int newWidth) {
		Bitmap result = null;
		int srcW = source.getWidth();
		int srcH = source.getHeight();

		// When the width already matches, one pixel is cut from each dimension, so a 480-wide
		// source becomes a 479-wide crop scaled by 480/479.
		if (srcW == newWidth) {
			srcW--;
			srcH--;
		}

		float scaleWidth = ((float) newWidth) / srcW;
		float scaleHeight = scaleWidth;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		result = Bitmap.createBitmap(source, 0, 0, srcW, srcH, matrix, true);
		// The source is recycled, so callers must not use it after this call.
		if (source != null) {
			source.recycle();
		}
		return result;
	}

	public static Bitmap compressBitmap(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// Integer division keeps the loop running while the JPEG is at least 101 KB; quality steps
		// 100, 90, down to 0 and stops there even if the image is still larger.
		while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset(); // 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

		ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos2);
		return bitmap;
	}

	public static Bitmap loadSampledBitmap(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;

		float screenW = 480;
		float screenH = 800;
		float actualW = opts.outWidth;
		float actualH = opts.outHeight;

		int sampleSize = 1;
		if (actualW > actualH && actualW > screenW) {
			// For example, a 2000x1500 image gives 2000/480 = 4 after truncation, while a square
			// image takes neither branch and decodes at full size.
			sampleSize = (int) (opts.outWidth / screenW);
		} else if (actualW < actualH && actualH > screenH) {
			sampleSize = (int) (opts.outHeight / screenH);
		}
		if (sampleSize <= 0) {
			sampleSize = 1;
		}
		opts.inSampleSize = sampleSize;

		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		bitmap = compressBitmap(bitmap);
		return bitmap;
	}
}
