/*
 * A MaskedImage whose mask is a filled oval the size of the view, so the image is clipped to a
 * circle, or to an ellipse in a non-square view.
 */
package com.telbetro.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 一个圆形图像显示
 */
public class CircularImage extends MaskedImage {

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context) {
        super(context);
    }

    @Override
    public Bitmap createMask() {
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(),
                Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);

        // Black gives full alpha, the only channel DST_IN uses. Anti-aliasing leaves partial alpha
        // at the edge, so the cut is smooth.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        float w = getWidth();
        float h = getHeight();
        
        final RectF oval = new RectF(0, 0, w, h);
        canvas.drawOval(oval, paint);

        return mask;
    }

}
