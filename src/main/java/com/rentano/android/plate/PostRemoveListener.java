/*
 * On long press, removes the image at that grid position from the activity's list and from
 * PostThreadActivity's shared list. It then updates the count badge, frees one image slot and
 * refreshes the grid.
 */
package com.rentano.android.plate;

import android.view.View;
import android.widget.AdapterView;

class PostRemoveListener implements AdapterView.OnItemLongClickListener {
    final PushForumPostActivity owner;

	PostRemoveListener(PushForumPostActivity owner) {
		this.owner = owner;
	}

		@Override
		public boolean onItemLongClick(AdapterView parent, View view, int position,
				long id) {
			owner.imagePaths.remove(position);
			// The shared list may not hold this position, and any exception there is ignored.
			try {
				com.rentano.android.plate.PostThreadActivity.imagePaths.remove(position);
			} catch (Exception e) {
			}
			// The badge shows size minus one, so two entries read 1, and one or zero entries hide
			// it.
			if (owner.imagePaths.size() <= 1) {
				owner.imgCountView.setVisibility(View.GONE);
				owner.hasImageIcon.setVisibility(View.GONE);
			} else {
				owner.hasImageIcon.setVisibility(View.VISIBLE);
				owner.imgCountView.setVisibility(View.VISIBLE);
				owner.imgCountView
						.setText(new StringBuilder().append(owner.imagePaths.size() - 1).toString());
			}
			com.rentano.android.plate.PostThreadActivity.remainingImageCount++;
			owner.imageAdapter.notifyDataSetChanged();
			// Returning false reports the long click as not consumed.
			return false;
		}
	}
