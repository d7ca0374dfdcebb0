package com.rentano.android.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentano.android.myself.TabMyHomeActivity;
import com.rentano.common.AppConfig;
import com.rentano.common.AppUtils;
import com.rentano.data.UserInfo;

import java.util.HashMap;

class UserHeadClickListener implements View.OnClickListener {
	final MymsgChatActivity.ChatAdapter owner;
    private final int type;
    private final int position;

	UserHeadClickListener(MymsgChatActivity.ChatAdapter owners, final int types, final int positions) {
		owner = owners;
        type = types;
        position = positions;
    }
	
	public void onClick(View v) {
		AppConfig.pageCount = 1;
		if (type == 0) {
			Intent intent = new Intent(owner.activity, TabMyHomeActivity.class);			        			
			Bundle bundle = new Bundle();
			UserInfo userData = new UserInfo();
			userData.setUid(MymsgChatActivity.ChatAdapter.getMyUid());
			bundle.putSerializable("userdata", userData);
			bundle.putBoolean("isOther", true);
			intent.putExtras(bundle);				    
			owner.activity.startActivity(intent);
		} else if (type == 1) {
			Intent intent = new Intent(owner.activity, TabMyHomeActivity.class);			        		            			
			Bundle bundle = new Bundle();
			UserInfo userData = new UserInfo();
			userData.setUid(MymsgChatActivity.ChatAdapter.getOtherUid());
			userData.setUsername(MymsgChatActivity.ChatAdapter.getOtherName());
			userData.setAuthorFace(AppUtils.getAvatarUrl(((HashMap) owner.items.get(position)).get("image").toString(), 1));
			bundle.putSerializable("userdata", userData);
			bundle.putBoolean("isOther", true);
			intent.putExtras(bundle);				    
			owner.activity.startActivity(intent);
		}
	}
}
