// Stand-in for the Baidu map SDK's popup click listener (its obfuscated name is not known in this tree, so the SDK's
// plain name is used): the PopupOverlay (s) calls it when its popup is tapped.
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
