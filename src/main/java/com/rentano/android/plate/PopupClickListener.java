package com.rentano.android.plate;

import android.view.View;
import android.widget.RelativeLayout;

import com.rentano.android.R;

/**
 * The dialog's pinfen_layout is given its item listener only when this click happens, not when the
 * row is bound.
 */
class PopupClickListener implements View.OnClickListener {
final ReplyPageListActivity.ReplyAdapter owner;
	private final int position;

	PopupClickListener(ReplyPageListActivity.ReplyAdapter owner, final int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		((RelativeLayout)owner.dialog.findViewById(R.id.pinfen_layout)).setOnClickListener(new PopupItemClickListener(this, position));

	}
}
