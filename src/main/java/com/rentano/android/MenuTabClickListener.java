/*
 * Post-button listener that switches the button to its highlighted background and then has
 * MenuTabActivity check the login state and start posting.
 */
package com.rentano.android;

import android.view.View;

class MenuTabClickListener implements View.OnClickListener {
    final MenuTabActivity menuTab;

    MenuTabClickListener(MenuTabActivity activity) {
        menuTab = activity;
    }

    @Override
    public void onClick(View v) {
        menuTab.postButton.setBackgroundResource(R.drawable.tab_icon_7_h);
        menuTab.checkLoginAndPost();
    }
}
