/*
 * Scrolls the selected-images strip to its right end, by the amount that the layout's measured
 * width exceeds the scroll view's width. For example, 500 wide inside 320 scrolls to 180; when the
 * content fits, nothing scrolls.
 */
package com.rentano.android.plate;

class TabScrollRunnable implements Runnable {
	final AlbumPickListener albumPickListener;

	TabScrollRunnable(AlbumPickListener albumPickListener) {
		this.albumPickListener = albumPickListener;
	}

	@Override
	public void run() {
		int offset = this.albumPickListener.activity.selectedImageLayout.getMeasuredWidth()
				- this.albumPickListener.activity.scrollView.getWidth();
		if (offset > 0)
			this.albumPickListener.activity.scrollView.smoothScrollTo(offset, 0);
	}

}
