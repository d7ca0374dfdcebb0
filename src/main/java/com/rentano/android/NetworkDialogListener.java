/*
 * OK-button listener for the no-network alert built by StartupCheckRunnable. It finishes the
 * MainActivity reached through that runnable.
 */
package com.rentano.android;

import android.content.DialogInterface;

class NetworkDialogListener implements DialogInterface.OnClickListener {
    final StartupCheckRunnable runnable;

    NetworkDialogListener(StartupCheckRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.mainActivity.finish();
    }
}
