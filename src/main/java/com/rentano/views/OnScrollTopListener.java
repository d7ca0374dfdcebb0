/*
 * Single-method callback interface; implementers receive onScrollToTop with no arguments.
 */
package com.rentano.views;

public interface OnScrollTopListener {
	public void onScrollToTop();
}
