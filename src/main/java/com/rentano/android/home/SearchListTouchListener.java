/*
 * Touch handling for one search result row: a tap opens the post and a rightward swipe closes the
 * screen. Start and end coordinates are kept in fields on the activity, so all rows share them,
 * and ACTION_DOWN must come first for the distances to be valid. Returning true consumes every
 * event, so no separate click handling runs for the row.
 */
package com.rentano.android.home;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.rentano.android.R;
import com.rentano.android.adapter.ViewHolder;
import com.rentano.android.plate.ForumPostActivity;
import com.rentano.data.ThreadItem;

class SearchListTouchListener implements View.OnTouchListener {
	final HomeSearchListActivity.SearchListAdapter adapter;
	private final ViewHolder holder;

	SearchListTouchListener(HomeSearchListActivity.SearchListAdapter adapter,
			ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.adapter.activity.startX = (int) event.getX();
			this.adapter.activity.startY = (int) event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			this.adapter.activity.endX = (int) event.getX();
			this.adapter.activity.endY = (int) event.getY();
			int disX = this.adapter.activity.endX
					- this.adapter.activity.startX;
			int disY = this.adapter.activity.endY
					- this.adapter.activity.startY;
			// disTure is disY negated, so the second half of the test below covers upward drift.
			// Start (100, 200) and move to (170, 180) give disX 70, disY -20 and disTure 20, so
			// the screen closes.
			int disTure = this.adapter.activity.startY
					- this.adapter.activity.endY;
			// A move more than 50 px to the right with vertical drift under 50 px closes the
			// screen. Drift of exactly 0 matches the first half of the test.
			if ((disX > 50)
					&& (((disY < 50) && (disY >= 0)) || ((disTure > 0) && (disTure < 50)))) {
				this.adapter.activity.finish();
				this.adapter.activity.overridePendingTransition(
						R.anim.base_left_in, R.anim.right_out);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			this.adapter.activity.endX = (int) event.getX();
			this.adapter.activity.endY = (int) event.getY();
			int disX = this.adapter.activity.endX
					- this.adapter.activity.startX;
			int disY = this.adapter.activity.endY
					- this.adapter.activity.startY;
			// The size of the difference is tested in every direction. Only a small movement counts
			// as a tap.
			if ((Math.abs(disX) > 5) || (Math.abs(disY) > 5)) {
				
			} else {
				// Down at (100, 200) and up at (103, 202) give distances 3 and 2, which counts as
				// a tap. The post is read from resultList at the holder's current position.
				Intent intent = new Intent(this.adapter.activity,
						ForumPostActivity.class);
				intent.putExtra(
						"fid",
						((ThreadItem) this.adapter.activity.resultList.get(holder
								.getPosition())).getFid());
				intent.putExtra(
						"tid",
						((ThreadItem) this.adapter.activity.resultList.get(holder
								.getPosition())).getTid());
				this.adapter.activity.startActivity(intent);
			}
		}
		return true;
	}
}
