/*
 * Click handler for the like button on one picture thread. It reads the saved uid from the
 * "loginInfo" preferences and sends a user without one to the login screen. Otherwise it stores
 * the thread id as the activity's secondary sort key and starts the request, with a handler that
 * updates this item's icon and count.
 */
package com.rentano.android.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentano.android.login.LoginActivity;
import com.rentano.common.AppConfig;
import com.rentano.data.ForumThread;

//添加喜欢
class PictureImageLikeListener implements android.view.View.OnClickListener{
	private final TextView countView;
	private final ImageView iconView;
	private final ForumThread item;
	final PictureImageActivity activity;
	PictureImageLikeListener(PictureImageActivity activity, ForumThread item, ImageView iconView,
			TextView countView){
		this.activity = activity;
		this.item = item;
		this.iconView = iconView;
		this.countView = countView;
		
	}
	
	@Override
	public void onClick(View v) {
		activity.preferences = activity.getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		activity.sortKeyPrimary = activity.preferences.getString("uid", "");//获得用户uid
		// An empty uid, which is the default when none is saved, is treated as not logged in.
		if(activity.sortKeyPrimary.equals("")){
			Intent intentLogin = new Intent(activity.getActivity(), LoginActivity.class);
			AppConfig.debugEnabled=false;
			activity.startActivity(intentLogin);
		} else {
			activity.sortKeySecondary = item.getTid();
			activity.refreshPage(new PictureImageLikeHandler(this,iconView,countView));
		}
	}

}
