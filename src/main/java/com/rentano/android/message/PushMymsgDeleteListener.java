/*
 * Handles the delete option in a message row's long-press dialog. It records the row on the
 * activity, starts the delete task for that friend name, and closes the dialog.
 */
package com.rentano.android.message;

import android.app.Dialog;
import android.view.View;

class PushMymsgDeleteListener implements View.OnClickListener {
    final PushMymsgItemLongClickListener listener;
    private final int position;
    private final String friendName;
    private final Dialog dialog;

    PushMymsgDeleteListener(PushMymsgItemLongClickListener listener, int position,
                            String friendName, Dialog dialog) {
        this.listener = listener;
        this.position = position;
        this.friendName = friendName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // selectedPosition is set even when the name is blank and no task starts.
        listener.adapter.activity.selectedPosition = position;
        if (friendName != null && !friendName.equals("")) {
            listener.adapter.activity.new DeleteMessageTask().execute(new String[] { "state_friendList_delete", friendName });
        }
        // The dialog is cancelled on every tap, whether or not a delete began.
        dialog.cancel();
    }
}
