/*
 * Click handler for the guide screen: it closes the guide's popup window, opens MenuTabActivity,
 * and finishes the guide so Back does not return to it.
 */
package com.rentano.android;

import android.content.Intent;
import android.view.View;

class GuideSkipListener implements View.OnClickListener {
    final GuideActivity guide;

    GuideSkipListener(GuideActivity guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View view) {
        guide.popupWindow.dismiss();
        Intent i = new Intent(guide, MenuTabActivity.class);
        guide.startActivity(i);
        guide.finish();
    }
}
