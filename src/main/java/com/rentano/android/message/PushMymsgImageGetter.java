/*
 * Supplies pictures for img tags when message text is parsed by Html. Each source name maps to a
 * smiley resource, which is returned at its own size.
 */
package com.rentano.android.message;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.rentano.common.AppUtils;

class PushMymsgImageGetter implements Html.ImageGetter {
    final PushMymsgActivity.MessageAdapter adapter;

    PushMymsgImageGetter(PushMymsgActivity.MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Drawable getDrawable(String source) {
        int id = 0;
        id = AppUtils.getSmileyResId(source);
        Drawable emotion = adapter.activity.getResources().getDrawable(id);
        // A new Drawable has empty bounds and would draw nothing, so its intrinsic size is applied
        // here.
        emotion.setBounds(0, 0, emotion.getIntrinsicWidth(),
                emotion.getIntrinsicHeight());
        return emotion;
    }
}
