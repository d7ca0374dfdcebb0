/*
 * Click handler that opens ForumPostActivity for the thread it was built with, sending that
 * thread's tid and an empty fid as extras through the activity's startActivity.
 */
package com.rentano.android.home;

import android.content.Intent;
import android.view.View;

import com.rentano.android.plate.ForumPostActivity;
import com.rentano.data.ForumThread;

//进入原贴
class PictureImageThreadClickListener implements View.OnClickListener {
	
	private final ForumThread item;
	final PictureImageActivity activity;
	
	PictureImageThreadClickListener(PictureImageActivity activity, ForumThread item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		Intent intentThread = new Intent(activity.getActivity(), ForumPostActivity.class);
		intentThread.putExtra("fid", "");
		intentThread.putExtra("tid", item.getTid());
		activity.startActivity(intentThread);
	}

}
