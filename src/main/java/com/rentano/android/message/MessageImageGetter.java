package com.rentano.android.message;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.rentano.common.AppUtils;

class MessageImageGetter implements Html.ImageGetter {
	final MymsgChatActivity.ChatAdapter owner;
	
	MessageImageGetter(MymsgChatActivity.ChatAdapter owners) {
		owner = owners;
	}
	
	public Drawable getDrawable(String source) {
		int resId = AppUtils.getSmileyResId(source);
		Drawable drawable = null;
		if (resId != 0) {
			drawable = owner.context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, owner.screenWidth / 9, owner.screenWidth / 9);
		} else {
			try {
				drawable = new BitmapDrawable();
			} catch (Exception e) {
				e.getMessage();
			}
		}
		return drawable;
	}
}
