package com.rentano.text.html;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.WindowManager;
import android.widget.TextView;

import com.rentano.common.AppUtils;

/**
 * Html image getter for smileys only: a smiley source becomes its drawable at a ninth of the
 * screen width, any other image an empty drawable.
 */
public class TextImageGetter implements Html.ImageGetter {
	private final Context context;

	public TextImageGetter(TextView textView, Context context) {
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		int resId = AppUtils.getSmileyResId(source);
		if (resId == 0) {
			return new BitmapDrawable();
		}
		int size = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 9;
		Drawable drawable = context.getResources().getDrawable(resId);
		drawable.setBounds(0, 0, size, size);
		return drawable;
	}
}
