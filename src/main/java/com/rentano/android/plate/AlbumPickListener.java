/*
 * Handles a photo toggle in an album grid and keeps the activity's selection state in step. That
 * state covers the check overlay beside the toggle, the dataList of chosen paths, the imageViews
 * map from path to thumbnail, the thumbnail strip in selectedImageLayout and the count on
 * okButton. Selection is capped at maxCount, and removals go through removeSelectedImage.
 */
package com.rentano.android.plate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lanteMex.adapter.SelectImageAdapter;
import com.lanteMex.core.ImageLoader;
import com.rentano.android.R;

class AlbumPickListener implements SelectImageAdapter.OnSelectListener {

    final AlbumActivity activity;

    AlbumPickListener(AlbumActivity paramAlbumActivity) {
        this.activity = paramAlbumActivity;
    }

    @Override
    public void onSelect(ToggleButton paramToggleButton, int paramInt, String paramString, boolean paramBoolean) {
		ImageView localImageView = (ImageView) ((ViewGroup) paramToggleButton.getParent()).findViewById(R.id.check);
		// The cap is tested only while the overlay is hidden, so a tile already shown as picked
		// can still be toggled off when the list is full.
		if ((localImageView.getVisibility() == View.GONE)
				&& (this.activity.dataList != null)
				&& (this.activity.dataList.size() >= this.activity.maxCount)) {
			paramToggleButton.setChecked(false);
			// The limit toast appears only when removeSelectedImage returns false.
			if (!this.activity.removeSelectedImage(paramString))
				Toast.makeText(this.activity, "只能选择" + this.activity.maxCount + "张图", 200).show();
		}else if (paramBoolean == true) {
			localImageView.setVisibility(View.VISIBLE);
			// The map check keeps a path from getting a second thumbnail or a duplicate dataList
			// entry.
			if (!this.activity.imageViews.containsKey(paramString)) {
				ImageView localImageView1 = (ImageView) LayoutInflater.from(this.activity).inflate(R.layout.choose_imageview,this.activity.selectedImageLayout, false);
				this.activity.selectedImageLayout.addView(localImageView1);
				// The scroll runnable is queued 100 ms after the thumbnail has been added to the
				// strip.
				localImageView1.postDelayed(new TabScrollRunnable(this), 100L);
				this.activity.imageViews.put(paramString, localImageView1);
				this.activity.dataList.add(paramString);
				ImageLoader.getInstance(this.activity).displayImage(localImageView1, paramString, R.drawable.box_tj, 100, 100);
				localImageView1.setOnClickListener(new AlbumDeleteClickListener(this,paramToggleButton, paramString, localImageView));
				// With maxCount 9 and three paths chosen, the label reads 完成(3/9).
				this.activity.okButton.setText("完成" + "(" + this.activity.dataList.size() + "/"
						+ this.activity.maxCount + ")");
			}
		} else {
			localImageView.setVisibility(View.GONE);
			this.activity.removeSelectedImage(paramString);
		}
	}
}
