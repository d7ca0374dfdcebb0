/*
 * Handler for MenuTabActivity that turns unread counts into the tab-bar badge. On message 33 it
 * reads three counts as strings from messageInfo and adds up the positive ones. It writes the
 * total into the static count view and shows either the hint radio or the plain radio, with icons
 * chosen by AppConfig.versionCode. Message -1 shows a network-error toast.
 */
package com.rentano.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rentano.common.AppConfig;
import com.rentano.common.AppUtils;

class MenuTabHandler extends Handler {
    final MenuTabActivity menuTab;

    MenuTabHandler(MenuTabActivity activity) {
        menuTab = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 33:
                menuTab.pendingTagOne = menuTab.messageInfo.getNewPm();
                menuTab.pendingTagTwo = menuTab.messageInfo.getPost();
                menuTab.pendingTagThree = menuTab.messageInfo.getAt();
                // The total restarts at zero on every message, and null or non-positive counts add
                // nothing; for example, "2", null and "3" give 5. A count that is not numeric
                // makes Integer.parseInt throw NumberFormatException.
                menuTab.pendingCount = 0;
                if ((menuTab.pendingTagOne != null) && (Integer.parseInt(menuTab.pendingTagOne) > 0))
                    menuTab.pendingCount = (menuTab.pendingCount + Integer.parseInt(menuTab.pendingTagOne));
                if ((menuTab.pendingTagTwo != null) && (Integer.parseInt(menuTab.pendingTagTwo) > 0))
                    menuTab.pendingCount = (menuTab.pendingCount + Integer.parseInt(menuTab.pendingTagTwo));
                if ((menuTab.pendingTagThree != null) && (Integer.parseInt(menuTab.pendingTagThree) > 0))
                    menuTab.pendingCount = (menuTab.pendingCount + Integer.parseInt(menuTab.pendingTagThree));
                MenuTabActivity.messageCountView.setText(menuTab.pendingCount + "");
                if (menuTab.pendingCount > 0) {
                    MenuTabActivity.pushHintRadio.setVisibility(View.VISIBLE);
                    MenuTabActivity.messageCountView.setVisibility(View.VISIBLE);
                    MenuTabActivity.pushRadio.setVisibility(View.GONE);
                    // versionCode 1 puts the pressed mail icon on the hint radio and checks it; 0
                    // uses the normal mail icon; any other value leaves the drawable unchanged.
                    if (AppConfig.versionCode == 1) {
                    	MenuTabActivity.pushHintRadio.setCompoundDrawablesWithIntrinsicBounds(null, MenuTabActivity.mailIconPressed, null, null);
                    	MenuTabActivity.pushHintRadio.setChecked(true);
                    } else if (AppConfig.versionCode == 0) {
                    	MenuTabActivity.pushHintRadio.setCompoundDrawablesWithIntrinsicBounds(null, MenuTabActivity.mailIcon, null, null);
                    }
                    // launchCount becomes 0 when there is something unread and 1 when there is
                    // not.
                    AppConfig.launchCount = 0;
                } else {
                	MenuTabActivity.pushHintRadio.setVisibility(View.GONE);
                	MenuTabActivity.messageCountView.setVisibility(View.GONE);
                	MenuTabActivity.pushRadio.setVisibility(View.VISIBLE);
                    // The icon choice mirrors the unread branch: the pressed push icon for
                    // versionCode 1, the activity's push icon for 0.
                    if (AppConfig.versionCode == 1) {
                    	MenuTabActivity.pushRadio.setCompoundDrawablesWithIntrinsicBounds(null, MenuTabActivity.pushIconPressed, null, null);
                    } else if (AppConfig.versionCode == 0) {
                    	MenuTabActivity.pushRadio.setCompoundDrawablesWithIntrinsicBounds(null, menuTab.pushIcon, null, null);
                    }
                    AppConfig.launchCount = 1;
                }
                break;
            case -1:
                AppUtils.showToast(menuTab, R.string.network_message, 2);
        }
    }
}
