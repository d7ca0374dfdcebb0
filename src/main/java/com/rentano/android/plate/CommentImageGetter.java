package com.rentano.android.plate;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.rentano.common.AppUtils;

/**
 * Smileys in the comment screen's post text: a smiley src becomes its drawable, a ninth of the
 * screen width wide; any other image is left empty.
 */
class CommentImageGetter implements Html.ImageGetter {
	final CommentListActivity activity;

	CommentImageGetter(CommentListActivity activity) {
		this.activity = activity;
	}

	public Drawable getDrawable(String source) {
		int resId = AppUtils.getSmileyResId(source);
		Drawable drawable;
		if (resId != 0) {
			int size = activity.getResources().getDisplayMetrics().widthPixels / 9;
			drawable = activity.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, size, size);
		} else {
			drawable = new BitmapDrawable();
		}
		return drawable;
	}
}
