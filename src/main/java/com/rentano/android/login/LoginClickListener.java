/*
 * Routes every click on LoginActivity's controls by view id and writes results straight into the
 * activity's fields. The login button copies both inputs into username and password and refuses
 * empty ones with an alert. Otherwise it shows a loading dialog, kept in loadingDialog so
 * initDisplay can close it, and starts a fresh LoginTask; the keyboard is hidden either way.
 * Register opens RegisterActivity with request code 6, which LoginActivity.onActivityResult
 * watches.
 */
package com.rentano.android.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.login_btn:
                // 登录
                activity.username = activity.usernameEdit.getText().toString();
                activity.password = activity.passwordEdit.getText().toString();

                // Only exact empty strings are rejected; whitespace-only input is sent to the
                // server.
                if ("".equals(activity.password) || "".equals(activity.username)) {
                    AppUtils.showAlertDialog(activity, "",
                            "请输入用户名和密码!");
                } else {

                    activity.loadingDialog = AppUtils.showCenteredDialog(
                            activity, R.layout.loading, 0, 0);

                    // An AsyncTask instance can run only once, so each tap builds a new one;
                    // activity.new is needed because LoginTask is an inner class.
                    activity.loginTask = activity.new LoginTask();
                    activity.loginTask.execute("login");
                }
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(activity.passwordEdit.getWindowToken(), 0);
                break;

            case R.id.register_btn:
                // 注册
                Intent intent1 = new Intent(activity, RegisterActivity.class);
                intent1.putExtra("isAddAccount", true);
                activity.startActivityForResult(intent1, 6);
                break;

            case R.id.qq_login_layout:

                activity.loginQq();

                break;

            case R.id.back:
                activity.finish();
                break;

            case R.id.del_login_username:
                // Clearing the text fires UsernameWatcher, which then hides this clear icon.
                activity.usernameEdit.setText("");
                break;

            case R.id.del_login_pwd:
                activity.passwordEdit.setText("");
                break;
        }
    }
}
