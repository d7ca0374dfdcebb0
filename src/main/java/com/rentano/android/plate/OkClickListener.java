package com.rentano.android.plate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Done button of the album: returns the picked paths as the Bundle "dataList".
 */
class OkClickListener implements View.OnClickListener {
	final AlbumActivity activity;

	OkClickListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("dataList", activity.dataList);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
