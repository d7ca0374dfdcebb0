/*
 * Collects parts in one SpannableStringBuilder in call order. Each appended range gets an absolute
 * size span, an optional click span without underline, and a colour span. applyTo then gives the
 * whole text to a TextView along with the movement method that makes the click spans work.
 */
package com.rentano.views;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds one styled text from parts, each with its own size and colour, optionally clickable.
 */
public class TextSpanBuilder {
	private final SpannableStringBuilder text = new SpannableStringBuilder();

	public TextSpanBuilder append(String part, int textSizePx, int color) {
		return append(part, textSizePx, color, null);
	}

	public TextSpanBuilder append(String part, int textSizePx, int color, final View.OnClickListener click) {
		// A null part adds neither text nor spans, so optional values can be passed in a chain
		// without checks.
		if (part == null) {
			return this;
		}
		// start and end bracket only this part: appending "ab" after "Hi" spans 2..4.
		// EXCLUSIVE_EXCLUSIVE keeps later appends from widening the span.
		int start = text.length();
		text.append(part);
		int end = text.length();
		text.setSpan(new AbsoluteSizeSpan(textSizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (click != null) {
			text.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					click.onClick(widget);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					// super is not called, so the default link colour is never applied and the
					// ForegroundColorSpan's colour shows; only the underline is turned off.
					ds.setUnderlineText(false);
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	public void applyTo(TextView view) {
		view.setText(text);
		// LinkMovementMethod is what routes taps to the ClickableSpans; without it their onClick
		// never runs.
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
