package com.rentano.android.plate;

class TabScrollRunnable implements Runnable {
	final AlbumPickListener albumPickListener;

	TabScrollRunnable(AlbumPickListener albumPickListener) {
		this.albumPickListener = albumPickListener;
	}

	@Override
	public void run() {
		// Scrolls the tab strip to its right end. The offset is zero or negative when the content
		// already fits.
		int offset = this.albumPickListener.activity.tabContent.getMeasuredWidth()
				- this.albumPickListener.activity.tabScroll.getWidth();
		if (offset > 0)
			this.albumPickListener.activity.tabScroll.smoothScrollTo(offset, 0);
	}

}
