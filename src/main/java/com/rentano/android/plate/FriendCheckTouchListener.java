/*
 * Handles touches on a friend's check button as both a swipe-back gesture and a select toggle. The
 * X position on finger down is stored in the activity's retryCount and on finger up in errorCount.
 * A rightward drag of more than 30 pixels closes the screen. Otherwise the same toggle as the
 * click listener runs: flag, background, the " @username " entry in selectedUids, the avatar list
 * and a rebuild of the avatar strip.
 */
package com.rentano.android.plate;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.rentano.android.R;

class FriendCheckTouchListener implements View.OnTouchListener {

	final PushAtFriendsActivity.FriendsAdapter adapter;

	private final int position;
	private final Button button;

	FriendCheckTouchListener(PushAtFriendsActivity.FriendsAdapter adapter, int position,
			Button button) {
		this.adapter = adapter;
		this.position = position;
		this.button = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.activity.retryCount = (int) event.getX();
			// Returning true on ACTION_DOWN claims the gesture, so this listener also receives the
			// matching ACTION_UP.
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			adapter.activity.errorCount = (int) event.getX();
			// For example, down at x=40 and up at x=100 gives 60, which is over 30, so the screen
			// closes; up at x=60 gives 20, which toggles the friend instead.
			if (adapter.activity.errorCount - adapter.activity.retryCount > 30) {
				adapter.activity.finish();
				adapter.activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
			} else {
				// The flag is first set from whether the view is clickable, then forced to 0 below
				// if the button was showing the selected drawable.
				if (v.isClickable()) {
					adapter.items.get(position).selected = 1;
				} else {
					adapter.items.get(position).selected = 0;
				}
				if (button.getBackground() == adapter.activity.unselectedDrawable) {
					button.setBackgroundDrawable(adapter.activity.selectedDrawable);
				} else {
					button.setBackgroundDrawable(adapter.activity.unselectedDrawable);
					adapter.items.get(position).selected = 0;
				}
				if (adapter.activity.selectedUids.contains(" @"
						+ adapter.items.get(position).getFusername() + " ")) {
					adapter.activity.selectedUids.removeElement(" @"
							+ adapter.items.get(position).getFusername() + " ");
				} else {
					// At the five-friend limit the flag and background are reset, and false is
					// returned without touching the avatars.
					if (adapter.activity.selectedUids.size() >= 5) {
						Toast.makeText(adapter.activity,
								"最多只能@5个好友", 1000).show();
						button.setBackgroundDrawable(adapter.activity.unselectedDrawable);
						adapter.items.get(position).selected = 0;
						return false;
					}
					adapter.activity.selectedUids.addElement(" @"
							+ adapter.items.get(position).getFusername() + " ");
				}
				adapter.activity.selectedImageLayout.removeAllViews();
				if (!adapter.activity.selectedUids.contains(" @"
						+ adapter.items.get(position).getFusername() + " ")) {
					adapter.activity.selectedAvatars.remove(adapter.items.get(
							position).getAvatar());
				} else {
					if (adapter.activity.selectedAvatars.size() >= 5) {
						button.setBackgroundDrawable(adapter.activity.unselectedDrawable);
						return false;
					}
					adapter.activity.selectedAvatars.add(adapter.items.get(position)
							.getAvatar());
				}
				adapter.activity.showSelectedAvatars();
			}
		}
		
		return false;
	}
}
