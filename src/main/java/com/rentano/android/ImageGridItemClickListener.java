/*
 * Item click listener for the image grid. It only calls notifyDataSetChanged on the grid's
 * adapter, so every visible cell is rebound; the clicked position is not used.
 */
package com.rentano.android;

import android.view.View;
import android.widget.AdapterView;

class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
    final ImageGridActivity imageGrid;

    ImageGridItemClickListener(ImageGridActivity imageGrid) {
        this.imageGrid = imageGrid;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        imageGrid.adapter.notifyDataSetChanged();
    }
}
