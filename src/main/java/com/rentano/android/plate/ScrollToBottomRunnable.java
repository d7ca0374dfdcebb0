/*
 * Scrolls the post list to its end by selecting index getCount(); it is posted after a reply
 * succeeds on the last page.
 */
package com.rentano.android.plate;

class ScrollToBottomRunnable implements Runnable {

	final PushForumPostHandler handler;

	ScrollToBottomRunnable(PushForumPostHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.activity.postList
				.setSelection(handler.activity.postList.getCount());
	}

}
