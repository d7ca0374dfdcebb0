/*
 * Builds the album list from two MediaStore queries. The first maps each image id to its thumbnail
 * file. The second walks every image, grouping it by bucket id and attaching the thumbnail found
 * for its id. getImages holds the result in buckets and returns that same list until refresh is
 * true. init must run once before the first read, because readBuckets uses resolver.
 */
package com.lanteMex.ad;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's photos from MediaStore, grouped into albums (ImageBucket); the result is kept
 * until a refresh is asked for.
 */
public class ImageStoreHelper {
	private static ImageStoreHelper instance;

	private ContentResolver resolver;
	private List<ImageBucket> buckets;

	public static synchronized ImageStoreHelper getInstance() {
		if (instance == null) {
			instance = new ImageStoreHelper();
		}
		return instance;
	}

	/**
	 * Only the first context's resolver is kept; later calls change nothing.
	 */
	public void init(Context context) {
		if (resolver == null) {
			resolver = context.getContentResolver();
		}
	}

	public List<ImageBucket> getImages(boolean refresh) {
		if (buckets == null || refresh) {
			buckets = readBuckets();
		}
		return buckets;
	}

	private List<ImageBucket> readBuckets() {
		// Thumbnail path keyed by the image id it belongs to.
		HashMap<String, String> thumbnails = new HashMap<String, String>();
		Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				thumbnails.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}
		// A LinkedHashMap keeps the albums in the order their first image appears in the cursor.
		LinkedHashMap<String, ImageBucket> byId = new LinkedHashMap<String, ImageBucket>();
		cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, null);
		// A null cursor leaves byId empty, so the result is an empty list rather than null.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageBucket bucket = byId.get(cursor.getString(2));
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(3);
					byId.put(cursor.getString(2), bucket);
				}
				ImageItem item = new ImageItem();
				item.sourcePath = cursor.getString(1);
				// Null when the image has no thumbnail row; BitmapCache then decodes the photo
				// itself.
				item.thumbnailPath = thumbnails.get(cursor.getString(0));
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(byId.values());
	}
}
