/*
 * Hosts two tabs in a TabHost: the forum list (ForumListActivity, tag forumlist) and the user's
 * forums (MyForumActivity, tag myforum). It switches between them whenever the radio group's
 * checked button changes. The indicators carry empty labels with drawable icons, and the list tab
 * is shown first.
 */
package com.rentano.android.plate;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.rentano.android.R;
import com.rentano.android.myself.MyForumActivity;

public class ForumTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener{
	private RadioGroup radioGroup;
	private TabHost tabHost;
	public static RadioButton forumRadio,myForumRadio;
	private Intent forumIntent,myForumIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout. forum_switch_title);
		radioGroup=(RadioGroup)findViewById(R.id.forum_radio);
		radioGroup.setOnCheckedChangeListener(this);
		tabHost=super.getTabHost();
		forumRadio=(RadioButton)findViewById(R.id.radio_forum);
		myForumRadio=(RadioButton)findViewById(R.id.radio_myforum);
        forumIntent=new Intent(this,ForumListActivity.class);
        tabHost.addTab(
	 			 tabHost.newTabSpec("forumlist").
	 			 setIndicator("", getResources().getDrawable(R.drawable.message_notice_selector1)).
	 			 setContent(forumIntent));
        // Only the my-forum intent carries FLAG_ACTIVITY_CLEAR_TOP; the forum-list intent has no
        // flags.
        myForumIntent=new Intent(this,MyForumActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tabHost.addTab(tabHost.newTabSpec("myforum").setIndicator("", getResources().getDrawable(R.drawable.message_notice_selector2)).setContent(myForumIntent));
        tabHost.setCurrentTab(0);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checked id other than the two radio buttons leaves the current tab unchanged.
		switch(checkedId){
		case R.id.radio_forum:
			tabHost.setCurrentTabByTag("forumlist");
			break;
		case R.id.radio_myforum:
			tabHost.setCurrentTabByTag("myforum");
			break;
		}
	}
}
