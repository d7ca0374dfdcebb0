/*
 * Keeps the clear-password icon in step with the password field. Only afterTextChanged acts: it
 * hides the icon when the text becomes empty and shows it when any text is present. For example,
 * typing "a" shows the icon, and deleting that character hides it again.
 */
package com.rentano.android.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordWatcher implements TextWatcher {
    final LoginActivity activity;

    PasswordWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            // isShown also needs every ancestor visible, so under a hidden parent VISIBLE is
            // simply set again, which changes nothing.
            if (activity.clearPasswordButton.isShown())
                activity.clearPasswordButton.setVisibility(View.GONE);
        } else {
            if (!activity.clearPasswordButton.isShown()) {
                activity.clearPasswordButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
