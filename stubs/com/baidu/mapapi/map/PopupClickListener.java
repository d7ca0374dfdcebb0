// Stand-in for the Baidu map SDK's popup click listener: the PopupOverlay calls it when its popup is tapped.
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
