/*
 * Removes one picture, by the position captured at bind time, from the forum-post grid and from
 * the shared PostThreadActivity.imagePaths. It then returns the slot to remainingImageCount and
 * refreshes the counter.
 */
package com.rentano.android.plate;

import android.view.View;

class ForumPostPicRemoveListener implements View.OnClickListener {
	final ForumPostActivity.ImageGridAdapter adapter;
	private final int position;

	ForumPostPicRemoveListener(ForumPostActivity.ImageGridAdapter paramImageGridAdapter, int paramInt) {
		this.adapter = paramImageGridAdapter;
		this.position = paramInt;
	}

	@Override
	public void onClick(View paramView) {
		this.adapter.paths.remove(this.position);
		try {
			// Any exception from the shared list, such as a position past its end, is swallowed so
			// the grid removal still stands.
			PostThreadActivity.imagePaths.remove(this.position);
		} catch (Exception localException) {
		}
		PostThreadActivity.remainingImageCount += 1;
		this.adapter.notifyDataSetChanged();
		// The counter shows paths.size() − 1 and is hidden at one entry or fewer, so four paths
		// show 3.
		if (this.adapter.paths.size() <= 1) {
			this.adapter.activity.picCountText.setVisibility(View.GONE);
			this.adapter.activity.hasImageIcon.setVisibility(View.GONE);
		} else {
			this.adapter.activity.hasImageIcon.setVisibility(View.VISIBLE);
			this.adapter.activity.picCountText.setVisibility(View.VISIBLE);
			this.adapter.activity.picCountText.setText(new StringBuilder(String.valueOf(this.adapter.paths.size() - 1)).toString());
		}
	}
}
