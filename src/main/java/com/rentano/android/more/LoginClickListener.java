/*
 * Starts a login with the account shown in one list row. A click copies the row's texts into
 * fields of the activity, shows a centred loading dialog and runs a new LoginTask.
 */
package com.rentano.android.more;

import android.view.View;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

/**
 * 使用所选账号登录
 * 
 */
class LoginClickListener implements View.OnClickListener {
	final AccountManagerActivity.AccountAdapter	parent;
	private final TextView	usernameView;
	private final TextView	passwordView;
	private final TextView	accountIdView;

	LoginClickListener(AccountManagerActivity.AccountAdapter parent, TextView usernameView, TextView passwordView, TextView accountIdView) {
		this.parent = parent;
		this.usernameView = usernameView;
		this.passwordView = passwordView;
		this.accountIdView = accountIdView;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The texts go into accountType, password and username in that order, taken from the
		// username, password and account id views.
		parent.activity.accountType = usernameView.getText().toString();
		parent.activity.password = passwordView.getText().toString();
		parent.activity.username = accountIdView.getText().toString();

		// The loading dialog is kept in the activity's dialog field, replacing any earlier
		// reference.
		parent.activity.dialog = AppUtils.showCenteredDialog(
				parent.activity, R.layout.loading, 0, 0);

		// Each click builds a fresh LoginTask through the activity instance and stores it in
		// loginTask before running it with the argument login.
		parent.activity.loginTask = parent.activity.new LoginTask();
		parent.activity.loginTask.execute("login");
	}
}
