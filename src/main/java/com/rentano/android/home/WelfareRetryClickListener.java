/*
 * Retry click for the welfare screen; all it does is call the activity's initDisplay.
 */
package com.rentano.android.home;

import android.view.View;

class WelfareRetryClickListener implements View.OnClickListener {
    final Welfare_welfareActivity activity;

    WelfareRetryClickListener(final Welfare_welfareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.initDisplay();
    }
}
