/*
 * Runs on the UI thread and updates parts of the home screen chosen by msg.what. The data is read
 * not from msg.obj but from fields on HomeActivity, which must be set before the message is sent,
 * and codes without a case are ignored. Case 25 copies forumList3 into fresh ForumGroup and
 * SubForum objects and then calls initDisplay. The other cases show or fill the notice, welfare,
 * sign-in and search-image views, or call setTopImageData.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ForumGroup;
import com.rentano.data.SubForum;
import com.rentano.data.WelfareItem;
import com.rentano.views.HomeGalleryItem;

import java.util.ArrayList;

class HomeMessageHandler extends Handler {
	final HomeActivity homeActivity;

	HomeMessageHandler(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			this.homeActivity.setTopImageData();
			break;
		case 25:
			// The list is rebuilt from scratch, so a repeated message replaces forumList instead
			// of appending to it.
			this.homeActivity.forumList = new ArrayList();
			// Each ForumGroup gets the source group's fid, a derived name and copies of its
			// sub-forums; only fid and name are copied into each SubForum.
			int portion = this.homeActivity.forumList3.size();
			for (int j = 0; j < portion; j++) {
				ForumGroup forumInfo = new ForumGroup();
				forumInfo.setFid(this.homeActivity.forumList3
						.get(j).getFid());
				// The name is "0", then the 1-based position, then the first two characters of the
				// source name. The third group with name "ab12" gives "03ab". The source name
				// needs at least two characters.
				forumInfo.setName("0"
						+ (j + 1)
						+ this.homeActivity.forumList3.get(j)
								.getName().substring(0, 2));
				int iforumSize = this.homeActivity.forumList3
						.get(j).getSubForums().size();
				ArrayList forList = new ArrayList();
				for (int jj = 0; jj < iforumSize; jj++) {
					SubForum subForum = new SubForum();
					subForum.setFid(this.homeActivity.forumList3
							.get(j).getSubForums().get(jj).getFid());
					subForum.setName(this.homeActivity.forumList3
							.get(j).getSubForums().get(jj).getName());
					forList.add(subForum);
				}
				forumInfo.setSubForums(forList);
				this.homeActivity.forumList.add(forumInfo);
			}
			// initDisplay runs only once forumList holds every group.
			this.homeActivity.initDisplay();
			break;
		case -1:
			// While networkErrorShown is true, later -1 messages return at once, so the toast
			// appears only once.
			if (this.homeActivity.networkErrorShown) {
				return;
			} else {
				AppUtils.showToast(homeActivity, R.string.network_message,
						Toast.LENGTH_LONG);
				this.homeActivity.networkErrorShown = true;
			}
			break;
		case 44:
			// Only the first ad is shown, and its thread id is kept as the layout's tag.
			if ((this.homeActivity.adList == null)
					|| (this.homeActivity.adList.size() < 1)) {
				this.homeActivity.noticelay.setVisibility(View.GONE);
			} else {
				this.homeActivity.noticelay.setVisibility(View.VISIBLE);
				WelfareItem info = (WelfareItem) this.homeActivity.adList.get(0);
				this.homeActivity.noticeinfo.setText(info.getTitle());
				this.homeActivity.noticelay.setTag(info.getTid());
			}
			break;
		case 45:
			// The first dataList entry fills the zdfuli slot and the second fills the zdhuodong
			// slot. With one entry only zdfuli is shown, and with none or a null list both are
			// hidden. Entries past the second are ignored.
			if ((this.homeActivity.dataList != null)
					&& (this.homeActivity.dataList.size() >= 2)) {
				this.homeActivity.zdfuli.setVisibility(View.VISIBLE);
				this.homeActivity.zdhuodong.setVisibility(View.VISIBLE);

				WelfareItem welfareItem = (WelfareItem) this.homeActivity.dataList.get(0);
				this.homeActivity.zdfuliText.setText(welfareItem.getTitle());
				this.homeActivity.zdfuli.setTag(welfareItem.getTid());

				WelfareItem activitiesItem = (WelfareItem) this.homeActivity.dataList.get(1);
				this.homeActivity.zdhuodongText.setText(activitiesItem
						.getTitle());
				this.homeActivity.zdhuodong.setTag(activitiesItem.getTid());
			} else if ((this.homeActivity.dataList != null)
					&& (this.homeActivity.dataList.size() >= 1)) {
				this.homeActivity.zdfuli.setVisibility(View.VISIBLE);
				this.homeActivity.zdhuodong
						.setVisibility(View.GONE);

				WelfareItem welfareItem = (WelfareItem) this.homeActivity.dataList.get(0);
				this.homeActivity.zdfuliText.setText(welfareItem.getTitle());
				this.homeActivity.zdfuli.setTag(welfareItem.getTid());
			} else {
				this.homeActivity.zdfuli.setVisibility(View.GONE);
				this.homeActivity.zdhuodong
						.setVisibility(View.GONE);
			}
			break;
		case 46:
			// goldInfo and its retcode must be non-null. The toast appears only for retcode "1",
			// but the signed-in text below is set in every case.
			if (this.homeActivity.goldInfo.getRetcode().equals("1")) {
				AppUtils.showToast(homeActivity, this.homeActivity.goldInfo.getMessage(), 2);
			}
			this.homeActivity.moneytext.setText("已签到");
			String strBase = "已连续签到"
					+ this.homeActivity.goldInfo.getLasted() + "天";
			SpannableStringBuilder style = new SpannableStringBuilder(strBase);
			// The span covers just the day count. For lasted "5" the text is "已连续签到5天": "到" is at
			// index 4 and "天" at 6, so the range 5 to 6, the "5", turns opaque red.
			int mStartIndex = strBase.indexOf("到") + 1;
			int mEndIndex = strBase.indexOf("天");
			style.setSpan(new ForegroundColorSpan(0xFFFF0000), mStartIndex,
					mEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.homeActivity.moneysum.setText(style);
			break;
		case 111:
			this.homeActivity.searchImg.setVisibility(View.VISIBLE);
			// topAdList must hold a HomeGalleryItem at index 0. The view is made visible even when
			// imageLoader is null and no image is loaded.
			if (HomeActivity.imageLoader != null)
				HomeActivity.imageLoader.displayImage(
						((HomeGalleryItem) this.homeActivity.topAdList.get(0))
								.getImg(),
						this.homeActivity.searchImg, null,
						this.homeActivity.loadingListener);
			break;
		}
	}
}
