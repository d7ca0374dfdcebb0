/*
 * Main-thread handler for the home activity's background results. Every message first sends 0 to
 * tabRefreshHandler, then is dispatched by its what code. -1 shows the network toast; 16 fills the
 * credits, grade and gold labels and the level bar; 27 shows the new avatar bitmap and the server
 * message; 28 shows only the message.
 */
package com.rentano.android.myself;

import android.os.Handler;
import android.os.Message;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

class TabMyHomeHandler extends Handler {

	final TabMyHomeActivity activity;

	TabMyHomeHandler(TabMyHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		this.activity.tabRefreshHandler.sendEmptyMessage(0);
		super.handleMessage(msg);
		switch (msg.what) {
		case -1: {
			AppUtils.showToast(this.activity, R.string.network_message, 2);
			break;
		}
		case 16:
			(this.activity.isOtherUser ? TabMyHomeActivity.otherAuthText : TabMyHomeActivity.myAuthText).setText("积分：" + this.activity.otherUserData.getCredits());
			(this.activity.isOtherUser ? TabMyHomeActivity.otherGradeText : TabMyHomeActivity.myGradeText).setText("等级：" + this.activity.otherUserData.getGroupTitle());
			(this.activity.isOtherUser ? TabMyHomeActivity.otherMoneyText : TabMyHomeActivity.myMoneyText).setText("金币：" + this.activity.otherUserData.getExtCredits2());

			//等级进度条
			this.activity.setLevelProgress(this.activity.otherUserData.getCredits(),
					this.activity.otherUserData.getUpgradeCredit());

			break;
		case 27:
			this.activity.avatarView.setImageBitmap(this.activity.avatarBitmap);
			AppUtils.showToast(this.activity, this.activity.avatarResult.getMessage(), 2);
			break;
		case 28:
			AppUtils.showToast(this.activity, this.activity.avatarResult.getMessage(), 2);
			break;
		default:
			break;
		}
	}
}
