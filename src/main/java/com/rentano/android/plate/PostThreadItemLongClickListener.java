/*
 * Long-pressing a picture in the post's image list removes it from selectedImagePaths and from the
 * shared imagePaths. It then gives one slot back to remainingImageCount and refreshes the count
 * label and the adapter.
 */
package com.rentano.android.plate;

import android.view.View;
import android.widget.AdapterView;

class PostThreadItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final PostThreadActivity activity;

	PostThreadItemLongClickListener(PostThreadActivity paramPostThreadActivity) {
		this.activity = paramPostThreadActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		this.activity.selectedImagePaths.remove(paramInt);
		try {
			// Failures on the shared list are ignored so the local removal still completes.
			PostThreadActivity.imagePaths.remove(paramInt);
		} catch (Exception localException) {
		}
		// At zero pictures both the count and the scroll view are hidden; otherwise the label
		// shows the remaining count, e.g. 2.
		if (this.activity.selectedImagePaths.size() <= 0) {
			this.activity.imageCountView.setVisibility(View.GONE);
			this.activity.imageScrollView.setVisibility(View.GONE);
		} else {
			this.activity.imageCountView.setVisibility(View.VISIBLE);
			this.activity.imageCountView.setText(new StringBuilder(String.valueOf(this.activity.selectedImagePaths.size())).toString());
		}
		PostThreadActivity.remainingImageCount += 1;
		this.activity.imageAdapter.notifyDataSetChanged();
		// Returns false, reporting the long click as not consumed.
		return false;
	}
}
