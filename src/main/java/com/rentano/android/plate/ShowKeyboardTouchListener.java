/*
 * Touching the input field hides the emoticon panel, the add-more layout and the image strip,
 * forces the soft keyboard open and sets needLogin to true.
 */
package com.rentano.android.plate;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTouchListener implements View.OnTouchListener {
final PushForumPostActivity owner;

	ShowKeyboardTouchListener(PushForumPostActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		owner.hideEmoticonPanel();
		InputMethodManager imm = (InputMethodManager) owner
				.getSystemService(owner.INPUT_METHOD_SERVICE);
		// The window keeps its resize mode, so the layout adjusts while the keyboard is shown.
		owner.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		imm.showSoftInput(owner.rootLayout, InputMethodManager.SHOW_FORCED);
		owner.addMoreLayout.setVisibility(View.GONE);
		owner.imageScroll.setVisibility(View.GONE);
		owner.needLogin = true;
		// Returning false lets the field still handle the touch for focus and cursor placement.
		return false;
	}
}
