/*
 * Apply button on a welfare row. Unless the button shows the ended label, it reads uid from the
 * "loginInfo" preferences. With no uid it clears AppConfig.debugEnabled and opens LoginActivity.
 * Otherwise it opens Welfare_applyActivity for the row's tid and apply value with request code 8;
 * an OK result then carries "result"="1" from WelfareApplyHandler.
 */
package com.rentano.android.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.rentano.android.adapter.ViewHolder;
import com.rentano.android.login.LoginActivity;
import com.rentano.common.AppConfig;

class WelfareApplyClickListener implements View.OnClickListener {
    final Welfare_welfareActivity.WelfareAdapter adapter;
    private final Button button;
    private final ViewHolder position;

    WelfareApplyClickListener(final Welfare_welfareActivity.WelfareAdapter adapter, Button button, ViewHolder position) {
        this.adapter = adapter;
        this.button = button;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Checks the button's current text, so the label set on the row decides whether a click
        // does anything.
        if (!button.getText().equals("已结束")) {
            Intent intent;
            adapter.activity.prefs = adapter.activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            adapter.activity.uid = adapter.activity.prefs.getString("uid", "");
            if (adapter.activity.uid == null || adapter.activity.uid.equals("")) {
                AppConfig.debugEnabled = false;
                intent = new Intent(adapter.activity, LoginActivity.class);
                adapter.activity.startActivity(intent);
            } else {
                intent = new Intent(adapter.activity, Welfare_applyActivity.class);
                // The index is read from the ViewHolder at click time, not when the listener was
                // built.
                intent.putExtra("tid", adapter.activity.welfareList.get(position.getPosition()).getTid());
                intent.putExtra("apply", adapter.activity.welfareList.get(position.getPosition()).getApply());
                adapter.activity.startActivityForResult(intent, 8);
            }
        }
    }
}
