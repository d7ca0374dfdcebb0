/*
 * Dialog button listener that finishes MainActivity no matter which button was pressed, because
 * the which argument is ignored.
 */
package com.rentano.android;

import android.content.DialogInterface;

class MainExitListener implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    MainExitListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mainActivity.finish();
    }
}
