/*
 * Dialog button listener that cancels the dialog its button belongs to, whichever button was
 * pressed.
 */
package com.rentano.android.login;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	CancelDialogListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialogInterface,
			int i) {

		dialogInterface.cancel();
	}

}
