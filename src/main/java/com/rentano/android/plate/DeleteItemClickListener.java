/*
 * Removes one picked image from the adapter's list and from PostThreadActivity's shared list,
 * frees one image slot and refreshes the count badge.
 */
package com.rentano.android.plate;

import android.view.View;

class DeleteItemClickListener implements View.OnClickListener {
final PushForumPostActivity.ImagePickerAdapter owner;
		private final int position;

		DeleteItemClickListener(PushForumPostActivity.ImagePickerAdapter owner, final int position) {
			this.owner = owner;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			owner.imagePaths.remove(position);
			// The shared list may not hold this position, so any exception here is ignored and the
			// local removal still stands.
			try {
				com.rentano.android.plate.PostThreadActivity.imagePaths
						.remove(position);
			} catch (Exception e) {
			}
			com.rentano.android.plate.PostThreadActivity.remainingImageCount++;
			owner.notifyDataSetChanged();
			// The badge shows size minus one: three entries read 2, and one or zero entries hide
			// it.
			if (owner.imagePaths.size() <= 1) {
				owner.activity.imgCountView.setVisibility(View.GONE);
				owner.activity.hasImageIcon.setVisibility(View.GONE);
			} else {
				owner.activity.hasImageIcon.setVisibility(View.VISIBLE);
				owner.activity.imgCountView.setVisibility(View.VISIBLE);
				owner.activity.imgCountView.setText(new StringBuilder().append(
						owner.imagePaths.size() - 1).toString());
			}
		}
	}
