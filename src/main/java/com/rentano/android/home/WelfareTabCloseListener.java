/*
 * Close button for the welfare tab screen: a click finishes the WelfareTabActivity it holds.
 */
package com.rentano.android.home;

import android.view.View;

class WelfareTabCloseListener implements View.OnClickListener {
    final WelfareTabActivity activity;

    WelfareTabCloseListener(final WelfareTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
