/*
 * Delete click for one picked image. It removes the image at this position from the adapter and
 * from PostThreadActivity's shared path list, frees one image slot, refreshes the grid and updates
 * the count label.
 */
package com.rentano.android.home;

import android.view.View;

import com.rentano.android.plate.PostThreadActivity;

class PicturePostDeleteListener implements View.OnClickListener {
	private final int position;
	final PicturePostActivity.ImageAdapter adapter;
	
	PicturePostDeleteListener(PicturePostActivity.ImageAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.items.remove(position);	//移除图片
		try {
			PostThreadActivity.imagePaths.remove(position);
		} catch (Exception e) {
		}
		PostThreadActivity.remainingImageCount++;
		adapter.notifyDataSetChanged();		//刷新界面
		// The label shows the item count minus one and is hidden at one item or fewer.
		if(adapter.items.size() <= 1){
			adapter.activity.imageCountText.setVisibility(View.GONE);	//图片数量
		} else {
			adapter.activity.imageCountText.setVisibility(View.VISIBLE);//图片数量
			adapter.activity.imageCountText.setText((adapter.items.size() - 1) + "");	//图片数量
		}
	}
}
