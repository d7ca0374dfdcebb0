/*
 * On click, opens a cancelable loading dialog, kept in the activity's loadingDialog field. It then
 * sends what 2 through the static PushAtFriendsActivity.messageHandler.
 */
package com.rentano.android.plate;

import android.os.Message;
import android.view.View;

import com.rentano.common.CommonUtils;

class PushAtFriendsClickListener implements View.OnClickListener {

	final PushAtFriendsActivity activity;

	PushAtFriendsClickListener(PushAtFriendsActivity paramPushAtFriendsActivity) {
		this.activity = paramPushAtFriendsActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.loadingDialog = CommonUtils.createProgressDialog(this.activity, null, "数据加载中....", false, true);
		final Message m = Message.obtain();
		m.what = 2;
		PushAtFriendsActivity.messageHandler.sendMessage(m);
	}
}
