/*
 * A LinearLayout that passes each size change, after its own handling, to one optional listener;
 * setting a new listener replaces the old one.
 */
package com.rentano.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {
    private OnSizeChangedListener listener;

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This happens after the superclass has handled the change, and only if a listener is set.
        if (listener != null) listener.onLayoutSizeChanged(w, h, oldw, oldh);
    }

    public static interface OnSizeChangedListener {
        public void onLayoutSizeChanged(int w, int h, int oldw, int oldh);
    }
}
