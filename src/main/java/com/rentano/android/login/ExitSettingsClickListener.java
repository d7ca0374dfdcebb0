/*
 * Click handler for the ExitFromSettings dialog layout: each click shows a short toast with empty
 * text through the application context, and the dialog stays open.
 */
package com.rentano.android.login;

import android.view.View;
import android.widget.Toast;

class ExitSettingsClickListener implements View.OnClickListener {
    final ExitFromSettings activity;

    ExitSettingsClickListener(ExitFromSettings activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(activity.getApplicationContext(),
                "", Toast.LENGTH_SHORT).show();
    }
}
