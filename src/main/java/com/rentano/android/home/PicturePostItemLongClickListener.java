/*
 * A long press on a picked image removes it from the activity's path list and from
 * PostThreadActivity's shared list. It then updates the count label, frees one image slot and
 * refreshes the grid.
 */
package com.rentano.android.home;

import android.view.View;
import android.widget.AdapterView;

import com.rentano.android.plate.PostThreadActivity;

class PicturePostItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
	
	final PicturePostActivity activity;
	
	PicturePostItemLongClickListener(PicturePostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		activity.imagePaths.remove(position);// 移除图片
		try {
			PostThreadActivity.imagePaths.remove(position);
		} catch (Exception e) {
		}
		// The label shows size minus one and is hidden at one entry or fewer.
		if(activity.imagePaths.size() <= 1){
			activity.imageCountText.setVisibility(View.GONE);// 图片数量
		} else {
			activity.imageCountText.setVisibility(View.VISIBLE);// 图片数量
			activity.imageCountText.setText((activity.imagePaths.size() - 1) + "");// 图片数量
		}
		PostThreadActivity.remainingImageCount++;
		activity.imageAdapter.notifyDataSetChanged();// 刷新界面
		// Returning false reports the long press as not consumed.
		return false;
	}

}
