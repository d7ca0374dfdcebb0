package com.rentano.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanteMex.ad.SelectedImages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ImageGridDoneListener implements View.OnClickListener {
	final ImageGridActivity imageGrid;

	ImageGridDoneListener(ImageGridActivity imageGrid) {
		this.imageGrid = imageGrid;
	}

	@Override
	public void onClick(View v) {
		ArrayList pickedList = new ArrayList();
		// The values of the adapter's selectedPaths map are the picked paths. Their order follows
		// the map's iteration.
		Set picked = imageGrid.adapter.selectedPaths.entrySet();
		for (Iterator it = picked.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			pickedList.add((String) entry.getValue());
		}
		for (int i = 0; i < pickedList.size(); i++) {
			// Keeps the shared list at five paths at most. Further picks are dropped without a
			// message.
			if (SelectedImages.selectedList.size() < 5) {
				SelectedImages.selectedList.add((String) pickedList.get(i));
			}
		}
		// When selectionDone is set, the shared selectedList, with this screen's picks added, is
		// returned as "dataList" with result code -1, which is RESULT_OK, and the flag is cleared.
		if (SelectedImages.selectionDone) {
			Intent i = new Intent(imageGrid, SelectPicActivity.class);
			Bundle b = new Bundle();
			b.putStringArrayList("dataList", (ArrayList) SelectedImages.selectedList);
			i.putExtras(b);
			imageGrid.setResult(-1, i);
			imageGrid.finish();
			SelectedImages.selectionDone = false;
		}
		imageGrid.finish();
	}
}
