/*
 * Toggles one friend in the mention selection when its check button is clicked. It keeps the
 * item's selected flag, the button background, the activity's mention list and its avatar list in
 * step, then rebuilds the avatar strip. Each friend is keyed in selectedUids by the string " @" +
 * username + " ", so contains, add and remove must all use that exact form. At most five friends
 * can be chosen.
 */
package com.rentano.android.plate;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

class FriendCheckClickListener implements View.OnClickListener {
	
	final PushAtFriendsActivity.FriendsAdapter adapter;
	
	private final int position;
	private final Button button;

	FriendCheckClickListener(PushAtFriendsActivity.FriendsAdapter adapter, int position,
			Button button) {
		this.adapter = adapter;
		this.position = position;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		if (!adapter.activity.selectedUids.contains(" @"
				+ adapter.items.get(position).getFusername() + " ")
				&& adapter.activity.selectedUids.size() < 5) {
			adapter.items.get(position).selected = 1;
		} else {
			adapter.items.get(position).selected = 0;
		}
		// Backgrounds are compared by identity with the activity's shared drawables, so the toggle
		// depends on those same instances being set on the button.
		if (button.getBackground() == adapter.activity.unselectedDrawable) {
			button.setBackgroundDrawable(adapter.activity.selectedDrawable);
		} else {
			button.setBackgroundDrawable(adapter.activity.unselectedDrawable);
		}
		if (adapter.activity.selectedUids.contains(" @"
				+ adapter.items.get(position).getFusername() + " ")) {
			adapter.activity.selectedUids.removeElement(" @"
					+ adapter.items.get(position).getFusername() + " ");
		} else {
			// A sixth friend is refused: a limit toast is shown and the button goes back to
			// unselected.
			if (adapter.activity.selectedUids.size() >= 5) {
				Toast.makeText(adapter.activity,
						"最多只能@5个好友", 1000).show();
				button.setBackgroundDrawable(adapter.activity.unselectedDrawable);
				return;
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
				return;
			}
			adapter.activity.selectedAvatars.add(adapter.items.get(position)
					.getAvatar());
		}
		adapter.activity.showSelectedAvatars();
	}
}
