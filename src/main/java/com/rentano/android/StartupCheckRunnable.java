/*
 * Decides where MainActivity goes at startup. With a network, it compares the installed
 * versionCode with the one saved under version_key in the default shared preferences. A higher
 * installed version is saved and GuideActivity opens; otherwise MenuTabActivity opens, and
 * MainActivity finishes in both cases. Without a network, it shows an alert whose button finishes
 * the activity.
 */
package com.rentano.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

class StartupCheckRunnable implements Runnable {
    final MainActivity mainActivity;

    StartupCheckRunnable(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void run() {
    	if(mainActivity.isNetworkAvailable(mainActivity)) {
            try {
                int versionCode = mainActivity.getPackageManager().getPackageInfo("com.rentano.android", 0).versionCode;

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                // The saved default is 0, so a first launch with versionCode 3 gives 3 > 0 and
                // shows the guide once. Later launches with the same version 3 go straight to the
                // menu.
                if (versionCode > sp.getInt("version_key", 0)) {
                    sp.edit().putInt("version_key", versionCode).commit();
                    Intent i = new Intent(mainActivity, GuideActivity.class);
                    mainActivity.startActivity(i);
                    mainActivity.finish();
                } else {
                	mainActivity.intent = new Intent(mainActivity, MenuTabActivity.class);
                	mainActivity.startActivity(mainActivity.intent);
                    mainActivity.finish();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
        	AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        	builder.setTitle("提示").setMessage("没有可用网络!")
        	.setPositiveButton("确定", new NetworkDialogListener(this)).create();
        	builder.show();
        }
    }
}
