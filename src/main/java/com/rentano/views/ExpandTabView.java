/*
 * A horizontal row of toggle buttons, one per tab, each dropping a screen-sized PopupWindow below
 * the row with that tab's content. setupTabs wraps each supplied view in a RelativeLayout,
 * inflates a toggle for it, and puts divider lines between the toggles. toggleDropDown reads
 * mainToggle and selectedIndex, creates the popup lazily, and then shows it, switches it to
 * another tab, or closes it. Content views that implement TabContentView get onShow and onHide
 * calls around display.
 */
package com.rentano.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentano.android.R;

import java.util.ArrayList;

/**
 * Goals for this class: layout expandable view pane inflate main toggle view
 * 
 * 
 */
public class ExpandTabView extends LinearLayout implements
		PopupWindow.OnDismissListener {

	private Context context;
	private PopupWindow popupWindow;
	private int screenWidth;
	private int screenHeight;
	private ArrayList titles = new ArrayList();
	/**
	 * Holds one wrapper per tab, with the same indices as toggleButtons.
	 */
	private ArrayList contentViews = new ArrayList();
	private ArrayList toggleButtons = new ArrayList();
	private final int placeholder = 0;

	/**
	 * toggleDropDown reads the checked state of this toggle, so it must be assigned before that
	 * call.
	 */
	ToggleButton mainToggle;
	/**
	 * Index into contentViews for the tab to show.
	 */
	int selectedIndex;
	ItemSelectListener itemSelectListener;

	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setTabTitle(String str, int position) {
		if (position < toggleButtons.size()) {
			((ToggleButton) toggleButtons.get(position)).setText(str);
		}
	}

	public String getTabTitle(int position) {
		if (position < toggleButtons.size()
				&& ((ToggleButton) toggleButtons.get(position)).getText() != null) {
			return ((ToggleButton) toggleButtons.get(position)).getText()
					.toString();
		}
		// Returns an empty string when the position is past the end or the text is null.
		return "";
	}

	/**
	 * Add views to layout below the main toggles
	 * @param titles list of titles for each selectible field
	 * @param views list of custom views to display upon selection
	 */
	public void setupTabs(ArrayList titles, ArrayList views) {
		if (context == null) {
			return;
		}

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ToggleButton tButton;
		RelativeLayout r;
		this.titles = titles;

		// The loop follows views.size(), so titles needs at least as many entries as views.
		for (int i = 0; i < views.size(); i++) {
			r = new RelativeLayout(context);
			// Each wrapper is as tall as the screen, so the popup content fills the screen height.
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
			r.addView((View) views.get(i), relativeParams);
			contentViews.add(r);
			r.setTag(placeholder);

			tButton = (ToggleButton) mInflater.inflate(R.layout.toggle_button, ExpandTabView.this, false);
			addView(tButton);

			TextView line = new TextView(context);
			line.setBackgroundResource(R.drawable.choosebar_line);
			
			// Dividers go only between toggles: three views give two lines.
			if (i < views.size() - 1)
				addView(line, new LinearLayout.LayoutParams(2,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));

			toggleButtons.add(tButton);
			// The tag holds the tab index.
			tButton.setTag(i);
			tButton.setTextSize(15);
			tButton.setText((CharSequence) this.titles.get(i));
			tButton.setTextColor(this.getResources().getColor(
					R.color.color_white));
			r.setOnClickListener(new ExpandTabBackgroundClickListener(
					this));
			r.setBackgroundColor(this.context.getResources()
					.getColor(R.color.popup_main_background));
			tButton.setOnClickListener(new ExpandTabToggleListener(this));
		}
	}

	final void toggleDropDown() {
		// The popup is built once with the wrapper of the tab selected at that time; showPopup
		// swaps in other tabs later.
		if (popupWindow == null) {
			popupWindow = new PopupWindow((View) contentViews.get(selectedIndex),
					screenWidth, screenHeight);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
		}
		if (mainToggle.isChecked()) {
			if (!popupWindow.isShowing()) {
				showPopup(selectedIndex);
			} else {
				// When the toggle is checked and the popup is already open, another tab was
				// chosen. The old tab is notified first, and onDismiss then reopens the popup with
				// the new selectedIndex.
				notifyDismissed();
				popupWindow.setOnDismissListener(this);
				popupWindow.dismiss();
			}
		} else {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				notifyDismissed();
			}
		}
	}

	private void showPopup(int index) {
		// Both callers pass selectedIndex, so onShow and the new content refer to the same tab.
		View childAt = ((RelativeLayout)contentViews.get(selectedIndex)).getChildAt(0);
		if(childAt instanceof TabContentView)
			((TabContentView)childAt).onShow();
		if(popupWindow.getContentView() != (View) contentViews.get(index))
			popupWindow.setContentView((View) contentViews.get(index));
		popupWindow.showAsDropDown(ExpandTabView.this, 0, 0);
	}

	/**
	 * Returns whether an open popup was closed, and unchecks mainToggle if one is set.
	 */
	public boolean dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			notifyDismissed();
			if (mainToggle != null)
				mainToggle.setChecked(false);
			return true;
		}
		return false;
	}

	private void notifyDismissed() {
		// Reads the popup's current content, which must be a RelativeLayout wrapper from
		// setupTabs.
		View childAt = ((RelativeLayout)popupWindow.getContentView()).getChildAt(0);
		if(childAt instanceof TabContentView)
			((TabContentView)childAt).onHide();
	}

	private void init(Context context) {
		this.context = context;
		// The context must be an Activity, or this cast throws.
		screenWidth = ((Activity) this.context).getWindowManager()
				.getDefaultDisplay().getWidth();
		screenHeight = ((Activity) this.context).getWindowManager()
				.getDefaultDisplay().getHeight();
		this.setOrientation(LinearLayout.HORIZONTAL);
	}

	public interface ItemSelectListener {
		public void onItemSelected(int tabIndex);
	}

	@Override
	public void onDismiss() {
		// Reopens with the newly chosen tab, then drops the listener so later dismissals don't
		// reopen it.
		showPopup(selectedIndex);
		popupWindow.setOnDismissListener(null);
	}
}
