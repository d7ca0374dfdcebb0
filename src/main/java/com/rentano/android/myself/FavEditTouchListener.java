/*
 * Handles presses on a favourite-forum view. If the view's delete icon is visible and the raw
 * screen Y lies past the view's height minus 10, it leaves delete mode, redraws and sets
 * inEditMode.
 */
package com.rentano.android.myself;

import android.view.MotionEvent;
import android.view.View;

import com.rentano.android.R;

class FavEditTouchListener implements View.OnTouchListener {
	final MyForumMessageHandler owner;

	FavEditTouchListener(final MyForumMessageHandler handler) {
		this.owner = handler;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
		// 触屏动作点击
		case MotionEvent.ACTION_DOWN:
			// 视图高度减10作为临界值
			final int height = v.getHeight() - 10;
			// 删除图标显示时,点击位置超过临界值则关闭图标的显示
			if (v.findViewById(R.id.delete_myForum)
					.getVisibility() == View.VISIBLE && (int) event.getRawY() > height)
			{
				this.owner.activity.adapter.setDeleteMode(false);
				this.owner.activity.adapter.notifyDataSetChanged();
				// With inEditMode set, the next item click in FavItemClickListener only clears it
				// and does not open the forum.
				this.owner.activity.inEditMode = true;
			}
			break;
		}
		// Returning false lets the touch go on to click handling.
		return false;
	}
}
