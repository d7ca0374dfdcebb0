/*
 * Supplies drawables for img sources while Html parses post text. Smiley sources map to bundled
 * resources sized to a ninth of the screen width. Other sources get a PostImageDrawable
 * placeholder sized from the strings in ForumPostActivity.imageSizes, whose content is set at once
 * from bitmapMap or bitmapCache, or later by an ImageLoadTask that downloads off the main thread.
 * After content is set, the TextView's text is reassigned so it lays out again with the new
 * bounds. Downloads go into bitmapMap, with keys queued in urlList, when a map was given, else
 * into bitmapCache; trimCache evicts the oldest mapped entries after an out-of-memory error.
 */
package com.rentano.image.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.android.plate.ForumPostActivity;
import com.rentano.cache.memory.BitmapCache;
import com.rentano.common.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

public class HtmlImageGetter implements Html.ImageGetter {

	private Context context;
	private TextView textView;
	private Drawable resourceDrawable = null;
	private BitmapCache bitmapCache;
	private Map bitmapMap;
	private ArrayList urlList;

	private int sampleSize = 1;// 图片缩放比例
	private int screenThreshold = 480;// 屏幕宽度缩放阈值,宽度大于阈值使用缩放比例
	private int padding = 40;// 图片默认左右padding值
	private int sizeFactor = 20;// 图片默认左右padding值的系数
	private Bitmap tempBitmap = null;

	public HtmlImageGetter(Context context, TextView textView, BitmapCache bitmapCache,
			Map bitmapMap, ArrayList urlList) {
		super();
		this.context = context;
		this.textView = textView;
		this.bitmapCache = bitmapCache;
		this.bitmapMap = bitmapMap;
		this.urlList = urlList;

		// 与计算屏幕密度有关
		padding = computeWidthPadding();
	}

	@Override
	public Drawable getDrawable(String source) {
		int smileyResId = AppUtils.getSmileyResId(source);
		// A result of 0 means the source is not a smiley and selects the remote-image branch.
		if (smileyResId != 0) {
			int screenWidth = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth();
			this.resourceDrawable = context.getResources().getDrawable(
					smileyResId);
			this.resourceDrawable.setBounds(0, 0, screenWidth / 9,
					screenWidth / 9);
			return this.resourceDrawable;
		} else {
			Resources res = context.getResources();
			// Heights are stored under the source key and widths under source plus "_w", both as
			// strings.
			String height = (String) ForumPostActivity.imageSizes.get(source);
			String width = (String) ForumPostActivity.imageSizes.get(source + "_w");
			PostImageDrawable postImgDrawable = null;
			// With a usable height the placeholder starts empty but already has the image's layout
			// size; otherwise it shows the default image until content arrives.
			if (height!=null && !height.equals("") && !height.equals("0")) {
				postImgDrawable = new PostImageDrawable(null, height, width);
				DisplayMetrics metrics = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getMetrics(metrics);

				// A missing width leaves w at 0, so the bounds become 0 wide by the parsed height.
				int w = 0;
				if (width != null && !width.equals("")) {
					w = Integer.parseInt(width);
				}
				int h = Integer.parseInt(height);
				// Example: a 1080 px screen gives padding 80 and validScreen 1000; a 2000x1000
				// image becomes 1000x500, a 400x200 image is stretched to 1000x500, and widths up
				// to 300 keep their own size.
				int validScreen = metrics.widthPixels - padding;
				if (w > validScreen) {
					h = h * validScreen / w;
					w = validScreen;
				}
				if(w >300){
					postImgDrawable.setBounds(0, 0, validScreen, h * validScreen / w);
				}else{
					postImgDrawable.setBounds(0, 0, w, h);
				}
			} else {
				postImgDrawable = new PostImageDrawable(
						res.getDrawable(R.drawable.post_default_img3), height,
						width);
			}

			Bitmap bitmaptemp = null;

			// bitmapCache is consulted only when no map was given, even if the map lacks the
			// source.
			if (bitmapMap != null) {
				bitmaptemp = (Bitmap) bitmapMap.get(source);
			} else if (bitmapCache != null) {
				bitmaptemp = bitmapCache.get(source);
			}

			if (bitmaptemp != null) {
				Drawable drawable = new BitmapDrawable(bitmaptemp);
				drawable.setBounds(0, 0, bitmaptemp.getWidth(),
						bitmaptemp.getHeight());
				if (drawable != null) {
					postImgDrawable.setContent(drawable);
					// Reassigning the same text makes the TextView lay out again and pick up the
					// new bounds.
					textView.setText(textView.getText());
				}

			} else if (source != null && !"".equals(source)) {
				// Null or empty sources are never fetched, so their placeholder stays as built.
				new ImageLoadTask(postImgDrawable).execute(source);
			}
			return postImgDrawable;
		}

	}

	/**
	 * 动态计算图片左右padding
	 */
	public int computeWidthPadding() {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// Division happens first: 1080 px gives 1080 / 240 = 4, times sizeFactor 20 = 80 px;
		// widths under 240 give 0.
		return (metrics.widthPixels / 240) * sizeFactor;
	}

	/**
	 * 装载图片
	 * 
	 * @param keyUrl
	 *            图片url
	 * @return 图片
	 */
	@SuppressWarnings({ "resource", "resource" })
	public Drawable loadDrawable(String keyUrl) {
		Bitmap bitmap = null;
		InputStream is = null;
		Drawable drawable = null;
		int originalWidth = 0;
		int originalHeight = 0;
		try {
			// 首先解码图像尺寸
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// This pass reads only the header dimensions without allocating pixels; it consumes
			// the stream, so a second connection is opened for the real decode.
			opts.inJustDecodeBounds = true;
			is = new URL(keyUrl).openStream();
			BitmapFactory.decodeStream(is, null, opts);
			is.close();
			/** 原图宽高 */
			originalWidth = opts.outWidth;
			originalHeight = opts.outHeight;
			opts.inJustDecodeBounds = false;
			int max = originalWidth > originalHeight ? originalWidth
					: originalHeight;
			// 计算缩小后的图像尺寸
			while (true) {
				if (max / 2 < 120) {
					break;
				}
				max /= 2;
			}

			// 解码真实图像
			BitmapFactory.Options opts2 = new BitmapFactory.Options();
			opts2.inSampleSize = sampleSize;// 解析的比例，如果实际大小为100,则解析预览图为50.sampleSize的值为倍数
			// RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
			opts2.inPreferredConfig = Bitmap.Config.RGB_565;
			opts2.inPurgeable = true;
			opts2.inInputShareable = true;
			is = new URL(keyUrl).openStream();
			bitmap = BitmapFactory.decodeStream(is, null, opts2);
			/** 先关闭流 */
			if (is != null) {
				is.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError outOfMemoryError) {
			trimCache();
			return null;
		} finally {
			// The finally block runs on every path, closing the stream if still open and caching
			// and sizing the bitmap whenever one was decoded.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			/** 将图片数据存放于缓存中 */
			if (bitmap != null) {
				// With a map, an existing key is not overwritten, and new keys are appended to
				// urlList so trimCache evicts in insertion order.
				if (bitmapMap == null) {
					bitmapCache.put(keyUrl, bitmap);
				} else if (bitmapMap != null && !bitmapMap.containsKey(keyUrl)) {
					bitmapMap.put(keyUrl, bitmap);

					urlList.add(keyUrl);
				}
				drawable = new BitmapDrawable(bitmap);
				DisplayMetrics metrics = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getMetrics(metrics);
				/** 比较原图宽高与屏幕大小 */
				if (originalWidth > metrics.widthPixels
						|| originalHeight > metrics.heightPixels) {
					int width = metrics.widthPixels;
					int height = originalHeight * metrics.widthPixels
							/ originalWidth;
					// 设置目标显示区域大小
					drawable.setBounds(0, 0, width, height);
				} else {
					drawable.setBounds(0, 0, originalWidth, originalHeight);
				}
			}
		}
		return drawable;
	}

	/**
	 * Removes up to ten of the oldest keys from urlList and bitmapMap, recycling each live bitmap;
	 * it does nothing when only bitmapCache is used and stops at the first exception.
	 */
	public void trimCache() {
		if(bitmapMap != null) {
		for (int i=0; i<10; i++) {
			try {
				if(urlList.size() > 0) {
					String key = (String) urlList.get(0);
					Bitmap bitmap = (Bitmap) bitmapMap.get(key);
					
					if(bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
					urlList.remove(0);
					bitmapMap.remove(key);
				}
			} catch(Exception e) {
				e.printStackTrace();
				
				break;
			}
			}
			
		}
	}

	/** 贴图异步加载 */
	private class ImageLoadTask extends AsyncTask<String, Void, Object> {
		private PostImageDrawable target;

		public ImageLoadTask(PostImageDrawable target) {
			this.target = target;
		}

		@Override
		protected Object doInBackground(String... params) {
			return loadImage(params);
		}

		/**
		 * Downloads at most twice; a second null is passed on as null.
		 */
		protected Drawable loadImage(String... url) {
			Drawable result = loadDrawable(url[0]);
			if (result == null) {
				result = loadDrawable(url[0]);
			}
			return result;
		}

		/**
		 * Runs on the main thread via onPostExecute, so touching the placeholder and TextView is
		 * allowed here; a null result leaves the placeholder unchanged.
		 */
		protected void applyDrawable(Drawable img) {
			super.onPostExecute(img);
			if (img != null) {
				target.setContent(img);
				textView.setText(textView.getText());
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			applyDrawable((Drawable) result);
		}

	}

	/** 图片自定义绘制 */
	public class PostImageDrawable extends BitmapDrawable {

		/**
		 * Null until content is supplied; while null, updateBounds sets no bounds.
		 */
		private Drawable content;
		private String height;
		private String width;

		public PostImageDrawable(Drawable init, String height, String width) {
			this.height = height;
			this.width = width;
			setContent(init);

		}

		/**
		 * Each content change recomputes the bounds of both the content and this wrapper.
		 */
		private void setContent(Drawable content) {
			this.content = content;
			updateBounds();
		}

		@Override
		public void draw(Canvas canvas) {

			try {
				// When a size is known and both stored dimensions are at least those of the
				// default image, a background rectangle with that image centered is painted before
				// the content; the default bitmap is decoded on each draw and recycled right
				// after.
				if (height != null && !height.equals("") && !height.equals("0")) {
					try {
						tempBitmap = BitmapFactory.decodeResource(
								context.getResources(),
								R.drawable.post_default_img3);
						if (width != null && !width.equals("")
								&& Integer.parseInt(width) >= tempBitmap.getWidth()
								&& Integer.parseInt(height) >= tempBitmap
										.getHeight()) {
							DisplayMetrics metrics = new DisplayMetrics();
							((Activity) context)
									.getWindowManager().getDefaultDisplay()
									.getMetrics(metrics);

							int w = Integer.parseInt(width);
							int h = Integer.parseInt(height);
							int validScreen = metrics.widthPixels - padding;
							if (w > validScreen) {
								h = h * validScreen / w;
								w = validScreen;
							}
							if(w >300){
								h = h * validScreen / w;
								w = validScreen;
							}
							Paint pp = new Paint();
							pp.setColor(context.getResources().getColor(
									R.color.post_defaultimgbg));
							canvas.drawRect(new Rect(0, 0, w, h), pp);
							// Centers the default image: in a 600x400 area a 200x100 image gets
							// left 200 and top 150.
							int left = (w - tempBitmap.getWidth()) / 2;
							int top = (h - tempBitmap.getHeight()) / 2;
							canvas.drawBitmap(tempBitmap, left, top, null);
						}
						if (tempBitmap != null && !tempBitmap.isRecycled()) {
							tempBitmap.recycle();
							tempBitmap = null;
						}
					} catch (OutOfMemoryError e) {
					}
				}
				// A null content throws here and, like any exception in this method, is swallowed,
				// leaving the frame partly drawn.
				content.draw(canvas);
			} catch (Exception e) {
			}
		}

		private void updateBounds() {
			if (content != null) {
				DisplayMetrics metrics = new DisplayMetrics();
				((Activity) context)
						.getWindowManager().getDefaultDisplay()
						.getMetrics(metrics);
				// Intrinsic size is scaled by density, e.g. a 400 px bitmap on a density-2 screen
				// counts as 800.
				int w = (int) (content.getIntrinsicWidth() * metrics.density);
				int h = (int) (content.getIntrinsicHeight() * metrics.density);

				int validScreen = metrics.widthPixels - padding;
				if (w > validScreen) {
					h = h * validScreen / w;
					w = validScreen;
				}
				// sampleSize is 1 throughout this class, so content over 300 px wide fills
				// validScreen with height h * validScreen / w, and both inner branches give plain
				// w by h.
				if (w * sampleSize > 300) {
					h = h * validScreen / w;
					content.setBounds(0, 0, validScreen, h);
					this.setBounds(0, 0, validScreen, h);
				} else {
					if (metrics.widthPixels > screenThreshold) {
						content.setBounds(0, 0, w * sampleSize, h * sampleSize);
						this.setBounds(0, 0, w * sampleSize, h * sampleSize);
					} else {
						content.setBounds(0, 0, w, h);
						this.setBounds(0, 0, w, h);
					}
				}
			}
		}
	}
}
