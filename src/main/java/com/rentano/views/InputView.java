package com.rentano.views;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A pane of ExpandTabView from which the user picks a value; the pick goes to the
 * InputResultListener as its text and id.
 */
public abstract class InputView extends RelativeLayout implements TabContentView {
	protected InputResultListener inputResultListener;

	public InputView(Context context) {
		super(context);
	}

	public void setOnInputResultListener(InputResultListener listener) {
		inputResultListener = listener;
	}

	public interface InputResultListener {
		void onInputResult(String text, String id);
	}
}
