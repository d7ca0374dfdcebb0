/*
 * Turns the status codes posted to Welfare_applyActivity into UI actions, and each handled code
 * first calls initDisplay. The success and failure codes show the server message from
 * activity.result, so result must be set before they are posted. Success also puts "result"="1" on
 * the activity's own intent, returns it with RESULT_OK to the caller and closes the screen. Any
 * other code is ignored.
 */
package com.rentano.android.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.rentano.android.R;
import com.rentano.android.login.LoginActivity;
import com.rentano.common.AppConfig;
import com.rentano.common.AppUtils;

class WelfareApplyHandler extends Handler {
    final Welfare_applyActivity activity;

    WelfareApplyHandler(final Welfare_applyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Intent intent;
        switch (msg.what) {
            case -1://数据加载错误，走这里
                activity.initDisplay();
                AppUtils.showToast(activity, R.string.network_message, 1);
                break;
            case 41://用户未登录
                activity.initDisplay();
                AppConfig.debugEnabled = false;
                intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                break;
            case 42://申请成功
                activity.initDisplay();
                AppUtils.showToast(activity, activity.result.getMessage(), 2);
                // The starting intent is reused as the result, so its existing extras go back to
                // the caller too.
                activity.getIntent().putExtra("result", "1");
                activity.setResult(Activity.RESULT_OK, activity.getIntent());
                activity.finish();
                break;
            case 43://申请失败
                activity.initDisplay();
                AppUtils.showToast(activity, activity.result.getMessage(), 2);
                break;
            default:
                break;
        }
    }
}
