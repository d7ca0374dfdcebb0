/*
 * Long-pressing an entry in the attached-picture list removes that picture from
 * ForumPostActivity.picPaths and from PostThreadActivity.imagePaths. It then returns one slot to
 * the static remainingImageCount, updates the count badge and icon, and refreshes picAdapter.
 */
package com.rentano.android.plate;

import android.view.View;
import android.widget.AdapterView;

class ForumPostItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final ForumPostActivity forumActivity;

	ForumPostItemLongClickListener(final ForumPostActivity forumActivity) {
		this.forumActivity = forumActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> av, View view,
			final int position, long id) {
		forumActivity.picPaths.remove(position);

		// A failed removal from imagePaths, such as an index past its end, is swallowed so the
		// rest of the update still runs.
		try {
			PostThreadActivity.imagePaths.remove(position);
		} catch (Exception e) {

		}

		// The badge shows picPaths.size() - 1 and is hidden once one or fewer entries remain;
		// three entries show "2".
		if (forumActivity.picPaths.size() <= 1) {
			forumActivity.picCountText.setVisibility(View.GONE);
			forumActivity.hasImageIcon.setVisibility(View.GONE);
		} else {
			forumActivity.hasImageIcon.setVisibility(View.VISIBLE);
			forumActivity.picCountText.setVisibility(View.VISIBLE);

			forumActivity.picCountText.setText(forumActivity.picPaths.size()
					- 1 + "");
		}
		PostThreadActivity.remainingImageCount++;
		forumActivity.picAdapter.notifyDataSetChanged();
		return false;
	}
};
