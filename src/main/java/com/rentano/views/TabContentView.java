package com.rentano.views;

/**
 * A pane of ExpandTabView, told when its popup is shown and hidden.
 */
public interface TabContentView {
	void onShow();

	void onHide();
}
