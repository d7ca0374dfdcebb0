/*
 * Runs one frame of a time-based zoom: it zooms the view to a scale that grows linearly with
 * elapsed milliseconds, then reposts itself on the view's handler until the duration has passed.
 */
package com.rentano.image.helper;

class AnimatedRunnable implements Runnable {
	private final float duration;
	private final long startTime;
	private final float startZoom;
	private final float zoomSpeed;
	private final float centerX;
	private final float centerY;
	final ImageViewTouchBase view;

	AnimatedRunnable(ImageViewTouchBase imageview, float animationDuration,
			long animationStartTime, float startZoomScale, float zoomSpeed,
			float centerX, float centerY) {
		this.view = imageview;
		this.duration = animationDuration;
		this.startTime = animationStartTime;
		this.startZoom = startZoomScale;
		this.zoomSpeed = zoomSpeed;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		// Clamping elapsed time makes the last frame land exactly on startZoom + zoomSpeed *
		// duration, e.g. 300 ms at speed 0.001 ends at startZoom + 0.3.
		float currentMs = Math.min(this.duration, (float) (now - this.startTime));
		float target = this.startZoom + this.zoomSpeed * currentMs;
		this.view.zoomTo(target, this.centerX, this.centerY);
		if (currentMs < this.duration) {
			this.view.handler.post(this);
		}
	}
}
