/*
 * QQ authorisation listener for LoginActivity. Once QqLoginListener has shown a non-empty JSON
 * result, it logs the elapsed time, stores token and openid in the shared qqAuth, then requests
 * the QQ user profile.
 */
package com.rentano.android.login;

import android.os.SystemClock;
import android.util.Log;

import org.json.JSONObject;

class QqAuthListener extends LoginActivity.QqLoginListener {
    final LoginActivity activity;

    QqAuthListener(LoginActivity activity) {
        // activity.super() binds the inner superclass QqLoginListener to its enclosing
        // LoginActivity.
        activity.super();
        this.activity = activity;
    }

    @Override
    protected void onJsonResult(JSONObject jsonObject) {

        Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:"
                + SystemClock.elapsedRealtime());

        // The token must be stored first, because fetchQqUserInfo does nothing without a valid
        // session.
        LoginActivity.saveQqToken(jsonObject);

        activity.fetchQqUserInfo();

    }
}
