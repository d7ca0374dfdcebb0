/*
 * Records the raw screen x and y of each ACTION_DOWN into the adapter's currentPage and
 * selectedPosition, where PopupClickListener reads them to place its dialog.
 */
package com.rentano.android.plate;

import android.view.MotionEvent;
import android.view.View;

class TouchPositionListener implements View.OnTouchListener {
final ReplyPageListActivity.ReplyAdapter owner;

	TouchPositionListener(ReplyPageListActivity.ReplyAdapter owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.currentPage = ((int) event.getRawX());// 获取左边距
			owner.selectedPosition = ((int) event.getRawY());// 获取上边距
		}
		// Returning false lets the click still reach the view's click listener.
		return false;
	}

}
