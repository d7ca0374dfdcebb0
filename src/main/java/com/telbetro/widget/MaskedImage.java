/*
 * Base ImageView that draws its drawable through an alpha mask supplied by a subclass. The
 * drawable and mask are composited on an offscreen layer. The mask bitmap is created on the first
 * draw and reused until it is recycled.
 */
package com.telbetro.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

abstract public class MaskedImage extends ImageView {
    private Bitmap maskBitmap;
    private Paint paint;

    /**
     * DST_IN keeps drawn pixels only where the mask has alpha, scaled by that alpha.
     */
    private static final Xfermode xfermode = new PorterDuffXfermode(
            PorterDuff.Mode.DST_IN);

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (null != drawable) {
            try {
                if (null == paint) {
                    paint = new Paint();
                    paint.setFilterBitmap(false);
                    paint.setXfermode(xfermode);
                }

                // The offscreen layer limits DST_IN to the drawable drawn here, not what lies
                // beneath the view. restoreToCount in the finally block pops the layer even if
                // drawing throws.
                int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                        Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                try {
                // The drawable is stretched to the full view size, with no image matrix applied.
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(canvas);

                if (null == maskBitmap || maskBitmap.isRecycled()) {
                    maskBitmap = createMask();
                }

                canvas.drawBitmap(maskBitmap, 0, 0, paint);
                } finally {
                    canvas.restoreToCount(sc);
                }
            } catch (Exception e) {
                // Any exception while drawing is logged with the view id, and that frame is left
                // undrawn.
                Log.e("MaskedImage", new StringBuilder().append(
                        "Attempting to draw with recycled bitmap. View ID = ")
                        .append(getId()).toString(), e);
            }

        }
    }

    abstract public Bitmap createMask();
}
