/*
 * A GridView with no added behaviour; only the XML inflation constructor exists.
 */
package com.rentano.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DragGridView extends GridView {

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
