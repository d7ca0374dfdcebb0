/*
 * Click listener bound to the old-welfare screen; its onClick has no statements, so a click
 * changes nothing.
 */
package com.rentano.android.home;

import android.view.View;

class OldWelfareClickListener implements View.OnClickListener {
    final Welfare_old_welfareActivity activity;

    OldWelfareClickListener(final Welfare_old_welfareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
