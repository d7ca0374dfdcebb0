package com.rentano.views;

import android.os.Handler;
import android.view.View;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

/**
 * A page shown inside the sliding menu: it builds its view once and gets a handler on the UI
 * thread for the page's callbacks.
 */
public abstract class SideMenuPage implements Handler.Callback {
	protected final SlidingMenu menu;
	protected final Handler handler;

	public SideMenuPage(SlidingMenu menu) {
		this.menu = menu;
		handler = new Handler(this);
	}

	protected View buildView() {
		return createView();
	}

	protected abstract View createView();
}
