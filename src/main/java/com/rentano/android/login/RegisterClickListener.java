/*
 * Handles the register screen's buttons. The submit button copies the username, password and
 * confirmation fields into the activity and validates them. When every check passes it shows a
 * loading dialog and starts a RegisterTask with the "regedit" command. The back button only
 * finishes the activity.
 */
package com.rentano.android.login;

import android.view.View;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.common.CommonUtils;

class RegisterClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.register_btn03:

			activity.username = activity.usernameEdit.getText()
					.toString();
			activity.password = activity.passwordEdit.getText()
					.toString();
			activity.email = activity.confirmEdit.getText()
					.toString();

			// Checks run in order and stop at the first failure, each showing a toast and focusing
			// the field to fix: empty username, empty password, fewer than 6 characters,
			// confirmation (kept in email) not equal to the password, then a password rejected by
			// CommonUtils.isAllSameChar or isSequentialDigits.
			if ("".equals(activity.password) || "".equals(activity.username)) {

				if ("".equals(activity.username)) {
					AppUtils.showToast(activity, "请输入用户名", 2);
					activity.usernameEdit.requestFocus();
				} else if ("".equals(activity.password)) {
					AppUtils.showToast(activity, "请输入密码", 2);
					activity.passwordEdit.requestFocus();
				}

			} else if (activity.password.length() < 6) {

				AppUtils.showToast(activity, "密码至少6位", 2);
				activity.passwordEdit.requestFocus();

			} else if (!activity.password.equals(activity.email)) {

				AppUtils.showToast(activity, "两次输入的密码不一致", 2);
				activity.confirmEdit.requestFocus();

			} else if (CommonUtils
					.isAllSameChar(activity.password)
					|| CommonUtils
							.isSequentialDigits(activity.password)) {

				activity.passwordEdit.requestFocus();
				AppUtils.showToast(
						activity,
						"输入的密码过于简单,请重新输入", 2);

			} else {

				// 注册

				activity.loadingDialog = AppUtils.showCenteredDialog(
						activity, R.layout.loading, 0, 0);

				// The task is stored on the activity, so that activity keeps the reference to the
				// running registration.
				activity.registerTask = activity.new RegisterTask();
				activity.registerTask.execute(new String[] { "regedit" });

			}

			break;

		case R.id.back:
			activity.finish();
			break;

		}
	}
}
