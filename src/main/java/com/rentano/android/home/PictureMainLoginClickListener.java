/*
 * Click handler that reads the saved uid from the "loginInfo" preferences and keeps it on the
 * PictureMainActivity, then opens the login screen when it is empty and the picture post screen
 * otherwise.
 */
package com.rentano.android.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rentano.android.login.LoginActivity;
import com.rentano.common.AppConfig;

class PictureMainLoginClickListener implements View.OnClickListener {
	
	final PictureMainActivity activity;
	
	PictureMainLoginClickListener(PictureMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.preferences = activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		activity.label = activity.preferences.getString("uid", "");
		// Empty is the default when no uid is saved, so a missing entry also leads to login.
		if(activity.label.equals("")){
			Intent intentLogin = new Intent(activity, LoginActivity.class);
			AppConfig.debugEnabled=false;
			activity.startActivity(intentLogin);
		} else {
			Intent postIntent = new Intent(activity, PicturePostActivity.class);
			activity.startActivity(postIntent);
		}
	}

}
