/*
 * Removes the picture at the position fixed at bind time from the grid's items and from the shared
 * imagePaths. It then returns one slot to remainingImageCount and refreshes the grid and the count
 * label.
 */
package com.rentano.android.plate;

import android.view.View;

class PostThreadPicRemoveListener implements View.OnClickListener {
	final PostThreadActivity.ImageGridAdapter adapter;
	private final int position;

	PostThreadPicRemoveListener(PostThreadActivity.ImageGridAdapter paramImageGridAdapter, int paramInt) {
		this.adapter = paramImageGridAdapter;
		this.position = paramInt;
	}

	@Override
	public void onClick(View paramView) {
		this.adapter.items.remove(this.position);
		try {
			PostThreadActivity.imagePaths.remove(this.position);
		} catch (Exception localException) {
		}
		PostThreadActivity.remainingImageCount += 1;
		this.adapter.notifyDataSetChanged();
		// Here the label shows items.size() itself, so two items left show 2. At zero it is hidden
		// together with the scroll view.
		if (this.adapter.items.size() <= 0) {
			this.adapter.activity.imageCountView.setVisibility(View.GONE);
			this.adapter.activity.imageScrollView.setVisibility(View.GONE);
		} else {
			this.adapter.activity.imageCountView.setVisibility(View.VISIBLE);
			this.adapter.activity.imageCountView.setText(new StringBuilder(String.valueOf(this.adapter.items.size())).toString());
		}
	}
}
