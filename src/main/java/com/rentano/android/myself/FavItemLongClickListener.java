/*
 * Long-pressing any item turns on the adapter's delete mode for the whole list and redraws it.
 * Returning true consumes the long press, so it is not also taken as a click.
 */
package com.rentano.android.myself;

import android.view.View;
import android.widget.AdapterView;

/**
 * 收藏版块的长按监听
 */
class FavItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MyForumMessageHandler owner;

	FavItemLongClickListener(final MyForumMessageHandler handler) {
		this.owner = handler;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		this.owner.activity.adapter.setDeleteMode(true);
		this.owner.activity.adapter.notifyDataSetChanged();
		return true;
	}
}
