/*
 * Fills a grid with images from a list of paths, each cell overlaid by a ToggleButton and a check
 * mark. Paths containing "default", and positions past the end of paths, show the box_tj drawable;
 * others load through ImageLoader at 100 by 100 with box_tj as placeholder. Each button's tag is
 * its position, and the adapter itself handles the clicks, passing position, path and checked
 * state to the OnSelectListener. The check mark shows when the path equals an entry of selected.
 */
package com.lanteMex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.lanteMex.core.ImageLoader;
import com.rentano.android.R;

import java.util.ArrayList;

/**
 * 选择图片显示类
 * 
 */
public class SelectImageAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private ArrayList paths;
	private ArrayList selected;
	private OnSelectListener listener;
	private DisplayMetrics metrics;

	public SelectImageAdapter(Context context, ArrayList paths, ArrayList selected) {
		this.context = context;
		this.paths = paths;
		this.selected = selected;

		// The context must be an Activity, or the cast below throws ClassCastException.
		metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	@Override
	public int getCount() {
		// paths must not be null here, unlike the null checks in getView and onClick.
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_imageview, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.image_view);
			holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			holder.check = (ImageView) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An out-of-range position gets a marker path containing "default", so it falls into the
		// placeholder branch below.
		String path = "";
		if (paths != null && paths.size() > position)
			path = (String) paths.get(position);
		else
			path = "camera_default";

		// Any path containing the substring takes this branch, for example "/photos/default.jpg"
		// as well as the marker.
		if(path.contains("default"))
			holder.image.setImageResource(R.drawable.box_tj);
		else
			ImageLoader.getInstance(context).displayImage(holder.image, path, R.drawable.box_tj, 100, 100);

		holder.toggleButton.setTag(position);
		holder.toggleButton.setOnClickListener(this);
		// Both branches reset the recycled button; only checked state and check mark visibility
		// differ.
		if (isSelected(path)) {
			holder.toggleButton.setChecked(true);
			holder.toggleButton.setBackgroundColor(Color.TRANSPARENT);
			holder.check.setVisibility(View.VISIBLE);
		} else {
			holder.toggleButton.setChecked(false);
			holder.toggleButton.setBackgroundColor(Color.TRANSPARENT);
			holder.check.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 已经选择过的图片显示出按下的效果
	 * 
	 * @param path
	 * 
	 */
	private boolean isSelected(String path) {
		// A null selected list counts as nothing selected; equals is called on each entry in
		// order.
		if (selected != null) {
			for (int i = 0; i < selected.size(); i++) {
				if (selected.get(i).equals(path)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 选择图片
	 * 
	 */
	@Override
	public void onClick(View v) {
		if (v instanceof ToggleButton) {
			ToggleButton toggleButton = (ToggleButton) v;
			int tag = (Integer) toggleButton.getTag();
			// ToggleButton flips itself before its click listener runs, so isChecked below gives
			// the new state.
			if (paths != null && listener != null && tag < paths.size()) {
				listener.onSelect(toggleButton, tag, (String) paths.get(tag), toggleButton.isChecked());
			}
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.listener = onSelectListener;
	}

	/**
	 * 点击选择图片接口
	 * 
	 */
	public interface OnSelectListener {
		void onSelect(ToggleButton view, int position, String path, boolean isChecked);
	}

	private class ViewHolder {
		public ImageView image;
		public ImageView check;
		public ToggleButton toggleButton;
	}
}
