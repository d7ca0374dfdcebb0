/*
 * Handles a tap on one grid photo, toggling its selection under a limit of five photos counted
 * across SelectedImages.selectedList and the adapter's selectedCount. Below the limit a tap
 * selects or deselects. At or above the limit a tap can only deselect. A tap on an unselected
 * photo at the limit sends message what 0 to the adapter's handler instead.
 */
package com.lanteMex.adapter;

import android.graphics.Color;
import android.os.Message;
import android.view.View;

import com.lanteMex.ad.ImageItem;
import com.lanteMex.ad.SelectedImages;
import com.rentano.android.R;

class GridItemClickListener implements View.OnClickListener {

	final GridAdapter adapter;
	private final int position;
	private final ImageItem item;
	private final GridAdapter.GridViewHolder holder;

	GridItemClickListener(GridAdapter adapter, int position, ImageItem item, GridAdapter.GridViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		// The source path, looked up by position in adapter.items, is the key stored in
		// selectedPaths and removed again on deselect.
		String path = ((ImageItem) adapter.items.get(position)).sourcePath;

		// Example: 3 photos already in SelectedImages plus 1 picked here gives 4, so another pick
		// is allowed; the next tap on an unselected photo sees 5 and goes to the else branch.
		if (SelectedImages.selectedList.size() + adapter.selectedCount < 5) {
			// The flag is flipped first, and the branch below then follows its new value.
			item.isSelected = !item.isSelected;
			if (item.isSelected) {
				// 选择
				holder.isSelected.setImageResource(R.drawable.icon_data_select);
				holder.name.setBackgroundResource(R.drawable.bgd_relatly_line);
				adapter.selectedCount++;
				if (adapter.listener != null) {
					adapter.listener.onSelectionChanged(adapter.selectedCount);
				}
				adapter.selectedPaths.put(path, path);
			} else if (!item.isSelected) {
				// 取消选择
				holder.isSelected.setImageResource(-1);
				holder.name.setBackgroundColor(Color.TRANSPARENT);
				adapter.selectedCount--;
				if (adapter.listener != null) {
					adapter.listener.onSelectionChanged(adapter.selectedCount);
				}
				adapter.selectedPaths.remove(path);
			}
		} else if (SelectedImages.selectedList.size() + adapter.selectedCount >= 5) {
			if (item.isSelected) {
				// 已达上限时仍可取消选择
				item.isSelected = !item.isSelected;
				holder.isSelected.setImageResource(-1);
				holder.name.setBackgroundColor(Color.TRANSPARENT);
				adapter.selectedCount--;
				if (adapter.listener != null) {
					adapter.listener.onSelectionChanged(adapter.selectedCount);
				}
				adapter.selectedPaths.remove(path);
			} else {
				Message.obtain(adapter.handler, 0).sendToTarget();
			}
		}
	}

}
