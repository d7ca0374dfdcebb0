/*
 * Selection listener for the grid adapter that relabels the done button with the current count, so
 * three picks read 完成(3).
 */
package com.rentano.android;

import com.lanteMex.adapter.GridAdapter;

class SelectCountListener implements GridAdapter.OnSelectionChangeListener {
    final ImageGridActivity imageGrid;

    SelectCountListener(ImageGridActivity imageGrid) {
        this.imageGrid = imageGrid;
    }

    @Override
    public void onSelectionChanged(int count) {
        imageGrid.button.setText("完成(" + count + ")");
    }
}
