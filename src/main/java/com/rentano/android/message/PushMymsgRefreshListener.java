/*
 * Reloads the message list through the activity's loadList on each click.
 */
package com.rentano.android.message;

import android.view.View;

class PushMymsgRefreshListener implements View.OnClickListener {
    final PushMymsgActivity activity;

    PushMymsgRefreshListener(PushMymsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadList();
    }
}
