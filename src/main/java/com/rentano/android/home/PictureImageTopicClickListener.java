/*
 * Opens ForumPostActivity when clicked, identifying the chosen picture thread by its tid alone;
 * the fid extra is an empty string, and the launch goes through the PictureImageActivity.
 */
package com.rentano.android.home;

import android.content.Intent;
import android.view.View;

import com.rentano.android.plate.ForumPostActivity;
import com.rentano.data.ForumThread;

//查看原贴
class PictureImageTopicClickListener implements View.OnClickListener {
	
	private final ForumThread item;
	final PictureImageActivity activity;
	
	PictureImageTopicClickListener(PictureImageActivity activity, ForumThread item) {
		this.activity = activity;
		this.item=item;
	}
	
	@Override
	public void onClick(View v) {
		Intent intentThread = new Intent(activity.getActivity(), ForumPostActivity.class);
		intentThread.putExtra("fid", "");
		intentThread.putExtra("tid", item.getTid());
		activity.startActivity(intentThread);
	}

}
