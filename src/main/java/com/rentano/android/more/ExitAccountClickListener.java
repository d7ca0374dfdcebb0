/*
 * Asks the user to confirm before removing one account row. The dialog's confirm button runs
 * ExitAccountConfirmListener with this row's username, password and id views; the cancel button
 * just closes the dialog.
 */
package com.rentano.android.more;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class ExitAccountClickListener implements View.OnClickListener {
	final AccountManagerActivity.AccountAdapter parent;
	private final TextView usernameView;
	private final TextView passwordView;
	private final TextView accountIdView;

	ExitAccountClickListener(AccountManagerActivity.AccountAdapter parent, TextView usernameView, TextView passwordView, TextView accountIdView) {
		super();
		this.parent = parent;
		this.usernameView = usernameView;
		this.passwordView = passwordView;
		this.accountIdView = accountIdView;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(this.parent.activity)
				  .setMessage("您确认要退出该账号吗?")
				  .setPositiveButton("确定",
							 new ExitAccountConfirmListener(this, usernameView, passwordView, accountIdView))
				  .setNegativeButton("取消", null).show();
	}
}
