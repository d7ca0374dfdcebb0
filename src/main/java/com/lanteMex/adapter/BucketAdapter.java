/*
 * Binds a list of photo albums to rows that show the album's first image as its cover, its name
 * and its image count. Rows are recycled through a BucketViewHolder kept in the row's tag. Each
 * cover ImageView's tag holds the thumbnail path it expects. BitmapCache loads covers and hands
 * them to one shared BucketImageCallback, which compares the delivered path with that tag so a
 * reused row does not keep a cover meant for another album.
 */
package com.lanteMex.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanteMex.ad.BitmapCache;
import com.lanteMex.ad.ImageBucket;
import com.lanteMex.ad.ImageItem;
import com.rentano.android.R;

import java.util.List;

/**
 * 相册列表adapter
 * 
 */
public class BucketAdapter extends BaseAdapter {

	final String tag = getClass().getSimpleName();

	Activity activity;
	List buckets;

	BitmapCache cache;
	/**
	 * One callback instance serves every row; it reads this adapter's tag field for its log
	 * messages.
	 */
	BitmapCache.ImageCallback callback = new BucketImageCallback(this);

	public BucketAdapter(Activity activity, List buckets) {
		this.activity = activity;
		this.buckets = buckets;
		cache = new BitmapCache();
	}

	@Override
	public int getCount() {
		return buckets != null ? buckets.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BucketViewHolder holder;
		if (convertView == null) {
			holder = new BucketViewHolder();
			convertView = View.inflate(activity, R.layout.item_image_bucket, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.isSelected = (ImageView) convertView.findViewById(R.id.isselected);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (BucketViewHolder) convertView.getTag();
		}
		// The raw list must hold ImageBucket objects; any other element type fails this cast.
		ImageBucket item = (ImageBucket) buckets.get(position);
		holder.count.setText("" + item.count);
		holder.name.setText(item.bucketName);
		// The selection marker from the shared row layout is hidden for every album row.
		holder.isSelected.setVisibility(View.GONE); 

		if (item.imageList != null && item.imageList.size() > 0) {
			String thumbPath = "";
			// Only the first image of the bucket is used for the cover; its source path goes to
			// the cache along with the thumbnail path.
			String sourcePath = ((ImageItem) item.imageList.get(0)).sourcePath;
			thumbPath = ((ImageItem) item.imageList.get(0)).thumbnailPath;
			// Set before display so the callback finds this path on the view when it compares.
			holder.image.setTag(thumbPath);
			cache.display(holder.image, sourcePath, thumbPath, callback);
		} else {
			// Clearing the bitmap and tag stops a recycled view from showing another album's cover.
			holder.image.setTag(null);
			holder.image.setImageBitmap(null);
			String pathString = item.bucketName;
			Log.e(tag, "no images in bucket " + pathString);
		}
		return convertView;
	}

	class BucketViewHolder {
		private ImageView image, isSelected;   //第二个是否选中，去掉
		private TextView name, count;
	}
}
