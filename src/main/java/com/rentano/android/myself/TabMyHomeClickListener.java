/*
 * Click dispatcher for the home screen. It handles four tab headers, a back button, a rules entry
 * and the avatar. A tab click highlights that tab, resets the other three, and, on one's own page,
 * mirrors the same state on the popup tab bar. It then reuses the shared tabIntent to start the
 * tab's child activity through the LocalActivityManager and shows that child's decor view via
 * replaceTabView. The avatar click opens PicChooseDialog with a centred, enlarged title.
 */
package com.rentano.android.myself;

import android.content.Intent;
import android.content.res.Resources;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.view.View;

import com.rentano.android.R;
import com.rentano.android.more.MoreActivity;
import com.rentano.image.helper.AvatarChooseDialog;

class TabMyHomeClickListener implements View.OnClickListener {

	/**
	 * PicChooseDialog reaches the activity through this field to start activities for results.
	 */
	final TabMyHomeActivity activity;

	TabMyHomeClickListener(TabMyHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Resources are looked up once per click and serve all the colour lookups in the tab
		// branches.
		final Resources r = this.activity.getResources();

		switch(v.getId()){
		//我 in the top-bar
		case R.id.myback:{
			this.activity.finish();
			break;
		}
		
		//Top-bar my info
		case R.id.myxx_relative:{
				// The selected tab gets titleColor and the his_two_h background; the other three
				// revert to black text and the his_two background.
				this.activity.dynamicText.setTextColor(r.getColor(this.activity.titleColor));
				this.activity.threadText.setTextColor(r.getColor(R.color.color_black));
				this.activity.photoText.setTextColor(r.getColor(R.color.color_black));
				this.activity.attentionText.setTextColor(r.getColor(R.color.color_black));
				this.activity.myInfoLayout.setBackgroundResource(R.drawable.his_two_h);
				this.activity.threadsLayout.setBackgroundResource(R.drawable.his_two);
				this.activity.photoLayout.setBackgroundResource(R.drawable.his_two);
				this.activity.attentionLayout.setBackgroundResource(R.drawable.his_two);
			// Returns the scroll view to the top before the new tab content is placed.
			this.activity.scrollView.scrollTo(0, 0);this.activity.scrollView.smoothScrollTo(0, 0);
			
			// The pop* views are touched only when isOtherUser is false. They are kept in step
			// with the main tab bar, and the popup menu is hidden after the choice.
			if(!this.activity.isOtherUser){
				this.activity.popDynamicText.setTextColor(r.getColor(this.activity.titleColor));
				this.activity.popThreadText.setTextColor(r.getColor(R.color.color_black));
				this.activity.popPhotoText.setTextColor(r.getColor(R.color.color_black));
				this.activity.popAttentionText.setTextColor(r.getColor(R.color.color_black));
				this.activity.popMyInfoLayout.setBackgroundResource(R.drawable.his_two_h);
				this.activity.popThreadsLayout.setBackgroundResource(R.drawable.his_two);
				this.activity.popPhotoLayout.setBackgroundResource(R.drawable.his_two);
				this.activity.popAttentionLayout.setBackgroundResource(R.drawable.his_two);
				this.activity.popMenuLayout.setVisibility(View.GONE);
			}
			// selectedTabId records which tab is active, for use elsewhere in the activity.
			this.activity.selectedTabId = R.id.myxx_relative;
			// tabIntent is shared by all tabs, so extras put by an earlier click stay on it. For
			// example, after this branch userBean is still present when another tab starts.
			this.activity.tabIntent.setClass(this.activity, TabMyMessageActivity.class).addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.tabIntent.putExtra("uid", this.activity.userId);
			this.activity.tabIntent.putExtra("isOther", this.activity.isOtherUser);
			this.activity.tabIntent.putExtra("userBean",this.activity.otherUserData);
			// The id string keys the child inside the LocalActivityManager, giving each tab its
			// own child activity. getDecorView returns the view that replaceTabView places.
			this.activity.currentTabView = this.activity.getLocalActivityManager().startActivity("activity1",
					this.activity.tabIntent).getDecorView();
			this.activity.replaceTabView();
			break;
		}
		case R.id.threads_relative:{
			this.activity.threadText.setTextColor(r.getColor(this.activity.titleColor));
				this.activity.dynamicText.setTextColor(r.getColor(R.color.color_black));
				this.activity.photoText.setTextColor(r.getColor(R.color.color_black));
				this.activity.attentionText.setTextColor(r.getColor(R.color.color_black));
				this.activity.threadsLayout.setBackgroundResource(R.drawable.his_two_h);
				this.activity.myInfoLayout.setBackgroundResource(R.drawable.his_two);
				this.activity.photoLayout.setBackgroundResource(R.drawable.his_two);
				this.activity.attentionLayout.setBackgroundResource(R.drawable.his_two);
				
				if(!this.activity.isOtherUser){
					this.activity.popThreadText.setTextColor(r.getColor(this.activity.titleColor));
					this.activity.popDynamicText.setTextColor(r.getColor(R.color.color_black));
					this.activity.popPhotoText.setTextColor(r.getColor(R.color.color_black));
					this.activity.popAttentionText.setTextColor(r.getColor(R.color.color_black));
					this.activity.popThreadsLayout.setBackgroundResource(R.drawable.his_two_h);
					this.activity.popMyInfoLayout.setBackgroundResource(R.drawable.his_two);
					this.activity.popPhotoLayout.setBackgroundResource(R.drawable.his_two);
					this.activity.popAttentionLayout.setBackgroundResource(R.drawable.his_two);
					this.activity.popMenuLayout.setVisibility(View.GONE);
				}
			this.activity.selectedTabId = R.id.threads_relative;
			// The threads tab and the replies tab both open TabTopFavActivity and differ only in
			// the type extra.
			this.activity.tabIntent.setClass(this.activity, TabTopFavActivity.class).addFlags(
			Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.tabIntent.putExtra("uid", this.activity.userId);
			this.activity.tabIntent.putExtra("type", "thread");
			this.activity.tabIntent.putExtra("isOther", this.activity.isOtherUser);
			this.activity.currentTabView = this.activity.getLocalActivityManager().startActivity("activity2",
					this.activity.tabIntent).getDecorView();
			this.activity.replaceTabView();
			break;
		}
		case R.id.photo_relative:{
			this.activity.photoText.setTextColor(r.getColor(this.activity.titleColor));
				this.activity.threadText.setTextColor(r.getColor(R.color.color_black));
				this.activity.dynamicText.setTextColor(r.getColor(R.color.color_black));
				this.activity.attentionText.setTextColor(r.getColor(R.color.color_black));
				this.activity.photoLayout.setBackgroundResource(R.drawable.his_two_h);
				this.activity.myInfoLayout.setBackgroundResource(R.drawable.his_two);
				this.activity.threadsLayout.setBackgroundResource(R.drawable.his_two);
				this.activity.attentionLayout.setBackgroundResource(R.drawable.his_two);
				
				if(!this.activity.isOtherUser){
					this.activity.popPhotoText.setTextColor(r.getColor(this.activity.titleColor));
					this.activity.popThreadText.setTextColor(r.getColor(R.color.color_black));
					this.activity.popDynamicText.setTextColor(r.getColor(R.color.color_black));
					this.activity.popAttentionText.setTextColor(r.getColor(R.color.color_black));
					this.activity.popPhotoLayout.setBackgroundResource(R.drawable.his_two_h);
					this.activity.popMyInfoLayout.setBackgroundResource(R.drawable.his_two);
					this.activity.popThreadsLayout.setBackgroundResource(R.drawable.his_two);
					this.activity.popAttentionLayout.setBackgroundResource(R.drawable.his_two);
					this.activity.popMenuLayout.setVisibility(View.GONE);
				}
			this.activity.selectedTabId = R.id.photo_relative;
			this.activity.tabIntent.setClass(this.activity, TabTopFavActivity.class).addFlags(
			Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.tabIntent.putExtra("uid", this.activity.userId);
			// Same activity and extras as the threads tab, but with type "reply".
			this.activity.tabIntent.putExtra("type", "reply");
			this.activity.tabIntent.putExtra("isOther", this.activity.isOtherUser);
			this.activity.currentTabView = this.activity.getLocalActivityManager()
					.startActivity("activity3", this.activity.tabIntent).getDecorView();
			this.activity.replaceTabView();
			break;
		}
		case R.id.attention_relative:{
			this.activity.attentionText.setTextColor(r.getColor(this.activity.titleColor));
				this.activity.photoText.setTextColor(r.getColor(R.color.color_black));
				this.activity.threadText.setTextColor(r.getColor(R.color.color_black));
				this.activity.dynamicText.setTextColor(r.getColor(R.color.color_black));
				this.activity.attentionLayout.setBackgroundResource(R.drawable.his_two_h);
				this.activity.myInfoLayout.setBackgroundResource(R.drawable.his_two);
				this.activity.threadsLayout.setBackgroundResource(R.drawable.his_two);
				this.activity.photoLayout.setBackgroundResource(R.drawable.his_two);
				
				if(!this.activity.isOtherUser){
					this.activity.popAttentionText.setTextColor(r.getColor(this.activity.titleColor));
					this.activity.popPhotoText.setTextColor(r.getColor(R.color.color_black));
					this.activity.popThreadText.setTextColor(r.getColor(R.color.color_black));
					this.activity.popDynamicText.setTextColor(r.getColor(R.color.color_black));
					this.activity.popAttentionLayout.setBackgroundResource(R.drawable.his_two_h);
					this.activity.popMyInfoLayout.setBackgroundResource(R.drawable.his_two);
					this.activity.popThreadsLayout.setBackgroundResource(R.drawable.his_two);
					this.activity.popPhotoLayout.setBackgroundResource(R.drawable.his_two);
					this.activity.popMenuLayout.setVisibility(View.GONE);
				}
			this.activity.selectedTabId = R.id.attention_relative;
			// This tab opens TabTopDynamicActivity with type "thread" and puts no isOther extra.
			// It receives whatever isOther value an earlier tab left on tabIntent.
			this.activity.tabIntent.setClass(this.activity, TabTopDynamicActivity.class).addFlags(
			Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.tabIntent.putExtra("uid", this.activity.userId);
			this.activity.tabIntent.putExtra("type", "thread");
			this.activity.currentTabView = this.activity.getLocalActivityManager()
					.startActivity("activity4", this.activity.tabIntent).getDecorView();
			this.activity.replaceTabView();
			break;
		}
		case R.id.myrulesid: {//规则
			Intent i;
			// The rules entry opens MoreActivity as an ordinary activity, outside the tab host.
			i = new Intent(this.activity, MoreActivity.class);
			this.activity.startActivity(i);
			break;
		}
		case R.id.my_avatar:{
			// The dialog receives this listener so its two choices can call startActivityForResult
			// on the home activity.
			final AvatarChooseDialog dialog = new PicChooseDialog(this, this.activity);

			final AlignmentSpan.Standard paragraghStandard = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
			// The second argument, true, makes 25 a density-independent size in dp rather than
			// pixels.
			final AbsoluteSizeSpan paragraghSizespan = new AbsoluteSizeSpan(25, true); // 第一个参数为字体的大小
			final SpannableStringBuilder tempString = new SpannableStringBuilder();
			final String cameraText = this.activity.getString(R.string.dialog_choose_pic);
			tempString.append(cameraText);
			// Both spans cover the whole title, from 0 to its length. EXCLUSIVE_EXCLUSIVE keeps
			// any text inserted at either end outside the spans.
			tempString.setSpan(paragraghStandard, 0, cameraText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tempString.setSpan(paragraghSizespan, 0, cameraText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			dialog.setTitle(tempString);
			dialog.show();
			break;
		}
		default:{
			break;
		}
		}
	}
}// TabMyHomeClickListener
