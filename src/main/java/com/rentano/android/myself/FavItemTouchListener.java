/*
 * Each row of the thread list gets one of these listeners, which tells a rightward swipe from a
 * tap. A press stores its X and Y in the activity fields firstIndex and totalPages. A move or
 * release stores the current X and Y in lastIndex and selectedIndex. The shifts between the two
 * points then decide the action. A swipe closes the activity with a slide animation, and a
 * near-still release opens the post at the stored position and recolours the row's title.
 */
package com.rentano.android.myself;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.android.plate.ForumPostActivity;
import com.rentano.common.AppConfig;

class FavItemTouchListener implements View.OnTouchListener {
	final TabTopFavActivity.FavThreadAdapter adapter;

	FavItemTouchListener(final TabTopFavActivity.FavThreadAdapter adapter, final int pos,
			final TextView textView) {
		this.adapter = adapter;
		position = pos;
		this.textView = textView;
	}

	/**
	 * Index into favList, fixed when this row's listener is made.
	 */
	private final int position;

	private final TextView textView;

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// These activity fields are shared by every row's listener, so they hold the
			// coordinates of whichever row was pressed last.
			this.adapter.activity.firstIndex = (int) event.getX();
			this.adapter.activity.totalPages = (int) event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			this.adapter.activity.lastIndex = (int) event.getX();
			this.adapter.activity.selectedIndex = (int) event.getY();

			final int shiftX = this.adapter.activity.lastIndex
					- this.adapter.activity.firstIndex;
			final int shiftY = this.adapter.activity.selectedIndex
					- this.adapter.activity.totalPages;
			// shiftY1 is just -shiftY, so the test below accepts vertical drift from -49 to 49.
			// For example, a press at (10,100) moved to (70,130) gives shiftX 60 and shiftY 30,
			// which closes the screen.
			final int shiftY1 = this.adapter.activity.totalPages
					- this.adapter.activity.selectedIndex;
			// A rightward drag of more than 50 px, with vertical drift under 50 either way,
			// closes the screen, but only when AppConfig.pageCount is 1.
			if (shiftX > 50
					&& ((shiftY < 50 && shiftY >= 0) || (shiftY1 > 0 && shiftY1 < 50))
					&& AppConfig.pageCount == 1) {
				// 实现activity的切换
				this.adapter.activity.finish();
				this.adapter.activity.overridePendingTransition(
						R.anim.base_left_in, R.anim.right_out);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			this.adapter.activity.lastIndex = (int) event.getX();
			this.adapter.activity.selectedIndex = (int) event.getY();
			// A press at (10,100) released at (13,96) gives shifts 3 and -4, which counts as a
			// tap.
			final int shiftX = this.adapter.activity.lastIndex
					- this.adapter.activity.firstIndex;
			final int shiftY = this.adapter.activity.selectedIndex
					- this.adapter.activity.totalPages;
			// Counted as a tap when both shifts are at most 5 either way. After opening the post,
			// the title takes the read colour.
			if (Math.abs(shiftX) <= 5 && Math.abs(shiftY) <= 5) {
				// 跳转到帖子详情页面的Intent
				final Intent intent = new Intent(
						this.adapter.activity, ForumPostActivity.class);
				// 传递版块id和帖子id
				intent.putExtra(
								"fid",
								this.adapter.activity.favList.get(position)
										.getFid());
				intent.putExtra(
								"tid",
								this.adapter.activity.favList.get(position)
										.getTid());
				// 跳转到帖子详情页面
				this.adapter.activity.startActivity(intent);
				this.textView.setTextColor(this.adapter.activity
						.getResources().getColor(R.color.readedcolor));
			}
		}
		// Consuming the press is what lets this listener go on receiving the MOVE and UP events of
		// the same gesture.
		return true;
	}
}
