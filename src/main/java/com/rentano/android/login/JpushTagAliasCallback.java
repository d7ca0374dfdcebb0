/*
 * JPush alias-setting callback for LoginActivity. Code 6002 triggers a retry: if the network is
 * up, it posts what 1001 with the same alias to the activity's handler after 60 000 ms (1000 *
 * 60), the same message sendAlias posts at once. With no network it only logs. Success and other
 * codes just build a local text.
 */
package com.rentano.android.login;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.rentano.common.AppUtils;

import java.util.Set;

class JpushTagAliasCallback implements TagAliasCallback {
    final LoginActivity activity;

    JpushTagAliasCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
            case 0:
                String logs = "Set tag and alias success:" + alias;
                break;
            case 6002:
                // 延迟 60 秒来调用 Handler 设置别名
                if (AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    activity.handler.sendMessageDelayed(
                            activity.handler.obtainMessage(1001, alias),
                            1000 * 60);
                } else {
                    Log.i("LoginActivity", "No network");
                }
                break;
            default:
                logs = "Failed with errorCode = " + code;
        }
    }
}
