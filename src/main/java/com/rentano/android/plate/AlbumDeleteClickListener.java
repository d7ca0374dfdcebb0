/*
 * Handles a tap on an album entry's delete control by unchecking that entry's toggle, removing its
 * path from the activity's selection and hiding its image view.
 */
package com.rentano.android.plate;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

class AlbumDeleteClickListener implements View.OnClickListener {
private final ImageView view;
		private final String text;
		private final ToggleButton button;
final AlbumPickListener owner;

		AlbumDeleteClickListener(final AlbumPickListener owner, final ToggleButton button, final String text,
				final ImageView view) {
			this.owner = owner;
			this.button = button;
			this.text = text;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			button.setChecked(false);
			// The path passed in at construction is the key handed to removeSelectedImage.
			owner.activity.removeSelectedImage(text);
			this.view.setVisibility(View.GONE);
		}
	}
