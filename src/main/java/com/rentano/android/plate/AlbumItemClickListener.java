/*
 * Click handler tied to one album item name: clicking asks AlbumActivity to remove that image and
 * then refreshes its imageAdapter so the grid drops it.
 */
package com.rentano.android.plate;

import android.view.View;

class AlbumItemClickListener implements View.OnClickListener {
    final AlbumActivity albumActivity;
    private final String itemName;

    AlbumItemClickListener(final AlbumActivity albumActivity, final String itemName) {
        this.albumActivity = albumActivity;
        this.itemName = itemName;
    }

    @Override
    public void onClick(View v) {
        albumActivity.removeSelectedImage(itemName);
        albumActivity.imageAdapter.notifyDataSetChanged();
    }
}
