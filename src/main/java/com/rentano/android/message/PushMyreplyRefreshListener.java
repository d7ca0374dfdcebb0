/*
 * Reloads the reply list through the activity's loadList on each click.
 */
package com.rentano.android.message;

import android.view.View;

class PushMyreplyRefreshListener implements View.OnClickListener {
    final PushMyreplyActivity activity;

    PushMyreplyRefreshListener(PushMyreplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadList();
    }
}
