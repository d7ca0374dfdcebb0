/*
 * Shows every photo of one album in a grid and lets the user pick photos. Selection lives in three
 * places kept in step: each ImageItem's isSelected flag, selectedPaths and selectedCount. getView
 * binds a recycled cell, tags the image with its thumbnail path for GridImageCallback, and redraws
 * the marker from the item's flag. It also attaches a new GridItemClickListener, which toggles the
 * selection, reports the new count to the optional listener and sends a message to handler when
 * the pick limit is hit.
 */
package com.lanteMex.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanteMex.ad.BitmapCache;
import com.lanteMex.ad.ImageItem;
import com.rentano.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看某个相册下的所有相片adapter
 * 
 */
public class GridAdapter extends BaseAdapter {

	List items;

	final String tag = getClass().getSimpleName();

	BitmapCache cache;
	OnSelectionChangeListener listener = null;

	/**
	 * Keys and values are both photo paths. GridItemClickListener keeps selectedPaths and
	 * selectedCount in step.
	 */
	public Map selectedPaths = new HashMap();
	/**
	 * Counts picks made in this grid only; GridItemClickListener adds it to the size of
	 * SelectedImages.selectedList when checking the limit of 5.
	 */
	int selectedCount = 0;
	/**
	 * Receives a message with what 0 when a pick is refused at the limit.
	 */
	Handler handler;

	Activity activity;

	BitmapCache.ImageCallback callback = new GridImageCallback(this);

	public GridAdapter(Activity activity, List items, Handler handler) {
		this.activity = activity;
		this.items = items;
		this.cache = new BitmapCache();
		this.handler = handler;
	}

	public void setSelectionListener(OnSelectionChangeListener l) {
		this.listener = l;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GridViewHolder holder;
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = View.inflate(activity, R.layout.item_image_grid, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.isSelected = (ImageView) convertView.findViewById(R.id.isselected);
			holder.name = (TextView) convertView.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		final ImageItem item = (ImageItem) items.get(position);
		// Set before display so GridImageCallback can match the delivered path against this cell.
		holder.image.setTag(item.thumbnailPath);
		cache.display(holder.image, item.sourcePath, item.thumbnailPath, callback);
		// Recycled cells carry the previous photo's marker, so both branches reset it from the
		// item flag.
		if (item.isSelected) {
			holder.isSelected.setImageResource(R.drawable.icon_data_select);
			holder.name.setBackgroundResource(R.drawable.bgd_relatly_line);
		} else {
			holder.isSelected.setImageResource(-1);
			holder.name.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		}

		// A new listener on each bind captures this cell's current position, item and holder.
		holder.image.setOnClickListener(new GridItemClickListener(this, position, item, holder));
		return convertView;
	}

	class GridViewHolder {
		private ImageView image;
		ImageView isSelected;
		TextView name;
	}

	public interface OnSelectionChangeListener {
		abstract void onSelectionChanged(int count);
	}
}
