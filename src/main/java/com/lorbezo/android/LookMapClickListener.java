package com.lorbezo.android;

import android.content.Intent;
import android.view.View;

import com.lorbezo.model.IllegalRecord;

/**
 * A result row's map button: opens the map of that violation's place, with its address in the
 * popup.
 */
class LookMapClickListener implements View.OnClickListener {
	final IllegalResListActivity.ViolationAdapter adapter;
	private final int position;

	LookMapClickListener(IllegalResListActivity.ViolationAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The row was inflated by the result screen, so its context is that activity.
		IllegalResListActivity activity = (IllegalResListActivity) v.getContext();
		IllegalRecord record = (IllegalRecord) activity.illegalList.get(position);
		Intent intent = new Intent(activity, IllegalMapActivity.class);
		intent.putExtra("posx", record.getPosX());
		intent.putExtra("posy", record.getPosY());
		intent.putExtra("contentnum", record.getAddress());
		activity.startActivity(intent);
	}
}
