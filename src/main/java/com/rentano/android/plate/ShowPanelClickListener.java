/*
 * Shows the full input bar in place of the count layout. PostSwipeBackListener reverses this when
 * the post list is touched.
 */
package com.rentano.android.plate;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
final PushForumPostActivity owner;

	ShowPanelClickListener(PushForumPostActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		owner.inputBar.setVisibility(View.VISIBLE);
		owner.inputNumberLayout.setVisibility(View.GONE);

	}
 }
