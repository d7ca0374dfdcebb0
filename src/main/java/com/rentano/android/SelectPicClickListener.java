/*
 * Handles item taps on the picture bucket list by opening the image grid for the tapped bucket.
 */
package com.rentano.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanteMex.ad.ImageBucket;

import java.io.Serializable;

class SelectPicClickListener implements AdapterView.OnItemClickListener {

	final SelectPicListActivity activity;

	SelectPicClickListener(SelectPicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ImageGridActivity.class);
		// The list element at this position is cast to ImageBucket, and its imageList is passed as
		// a Serializable extra under "imagelist".
		intent.putExtra("imagelist", (Serializable) ((ImageBucket) activity.imageList.get(position)).imageList);
		// Started with request code 1, after which this list activity is finished.
		activity.startActivityForResult(intent, 1);
		activity.finish();
	}

}
