/*
 * A ProgressBar that draws "progress/max" in white, centred horizontally at four fifths of its
 * height. setProgress refreshes the text before updating the bar. onDraw works out the text size
 * from the width until it is non-zero and rebuilds the paint on every draw.
 */
package com.rentano.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {

	Paint textPaint;
	String progressText;
	private float textSize = 0;
	
	public MyProgressBar(Context context) {
		super(context);
		initPaint();
	}
	
	public MyProgressBar(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	initPaint();
	}
	
	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	

	@Override
	public synchronized void setProgress(int progress) {
		updateText(progress);
	    super.setProgress(progress);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		
		// progressText is set only by setProgress, so that must run before the first draw.
		textPaint.getTextBounds(progressText, 0, progressText.length(), rect);
		int x = getWidth()/2 - rect.centerX();
		int y = getHeight() * 4/5;
		if(textSize <= 0) {
			// getWidth()/220 is integer division: a 500 px width gives 2 * 15 = 30, and widths
			// under 220 give 0, so the size is recomputed on the next draw.
			textSize = getWidth()/220 * 15.0F;
		}
		// The paint is rebuilt so the size computed above takes effect.
		initPaint();
		canvas.drawText(progressText, x, y, textPaint);
	}
	
	private void initPaint() {
		textPaint = new Paint();
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setTextSize(textSize);
	}
	
	private void updateText(int progress) {
		// For example, "30/100".
		progressText = progress + "/" + getMax();
	}

}
