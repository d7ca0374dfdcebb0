/*
 * Keeps the clear-username icon in step with the username field. Only afterTextChanged acts: it
 * hides the icon when the text becomes empty, as after the clear button's setText(""), and shows
 * it once any character is typed.
 */
package com.rentano.android.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class UsernameWatcher implements TextWatcher {
    final LoginActivity activity;

    UsernameWatcher(LoginActivity activity) {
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
            // Checking isShown first skips the setVisibility call when the icon is already in the
            // wanted state.
            if (activity.clearUsernameButton.isShown())
                activity.clearUsernameButton.setVisibility(View.GONE);
        } else {
            if (!activity.clearUsernameButton.isShown()) {
                activity.clearUsernameButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
