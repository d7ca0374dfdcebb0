package com.rentano.common;

import android.content.DialogInterface;

/**
 * A button listener that does nothing, so the alert button just closes the dialog.
 */
class NoOpDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
