/*
 * Activity that lets the user pick a sub-forum from a two-level expandable list. initDisplay
 * starts ForumListTask, which loads the forum groups through JsonProcess on a background thread.
 * It then posts message 12 on success, or -1 when the list is null, to a SelectPostHandler.
 * ForumExpandableAdapter draws the groups and their sub-forums, and tapping a sub-forum name goes
 * to PostSelectClickListener. A tap on the outer dialog layout closes the screen.
 */
package com.rentano.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentano.common.BaseActivity;
import com.rentano.data.ForumGroup;
import com.rentano.data.SubForum;
import com.rentano.frame.JsonProcess;

import java.util.ArrayList;

public class SelectPostExActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The launching intent, kept so finishWithResult can hand it back as the result data.
	 */
	Intent intent;
	private Handler handler;
	private ForumListTask loadTask;
	private LinearLayout dialogLayout;
	/**
	 * Replaced by ForumListTask with the groups returned by JsonProcess.getForumList(); it stays
	 * null if loading gives nothing.
	 */
	ArrayList forumList2;
	ExpandableListView forumListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_bbs_choose);
		initDisplay();
		// Assigning this after initDisplay has started the task is still in time: onPostExecute
		// runs on the main thread, so it cannot deliver before onCreate returns.
		handler = new SelectPostHandler(this);
	}

	void initDisplay() {
		intent = getIntent();
		dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
		dialogLayout.setOnClickListener(this);
		loadTask = new ForumListTask();
		loadTask.execute(new String[] { "initForumList" });
	}

	/**
	 * Every click routed here closes the activity; the dialog_layout case and the default case do
	 * the same thing.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_layout:
			finish();
			break;
		default:
			finish();
		}
	}

	/**
	 * Sets RESULT_OK with the launching intent as the data, then closes the screen.
	 */
	void finishWithResult(int resultCode, Intent data) {
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/*以下是ForumExpandableAdapter的代码，列表是二级展开式*/
	class ForumExpandableAdapter extends BaseExpandableListAdapter {
		final SelectPostExActivity activity = SelectPostExActivity.this;

		private Context context;
		private ArrayList forums;

		public ForumExpandableAdapter(Context context, ArrayList forums) {
			this.context = context;
			this.forums = forums;
		}

		public int getGroupCount() {
			// One group per ForumGroup in the list passed to the constructor; each group's
			// children are that group's sub-forums.
			return forums.size();
		}

		public int getChildrenCount(int groupPosition) {
			return ((ForumGroup) forums.get(groupPosition)).getSubForums()
					.size();
		}

		public Object getGroup(int groupPosition) {
			return forums.get(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition) {
			return ((ForumGroup) forums.get(groupPosition)).getSubForums().get(
					childPosition);
		}

		/**
		 * IDs are plain positions, so a child ID is unique only within its own group.
		 */
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public boolean hasStableIds() {
			return true;
		}

		/**
		 * A fresh row is inflated on every call. The arrow background shows arrow_open while the
		 * group is expanded and arrow_first while it is collapsed.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
					context).inflate(R.layout.forum_bbs_first, null);
			TextView addButton = (TextView) layout
					.findViewById(R.id.first_add_forum);
			if (isExpanded)
				addButton.setBackgroundResource(R.drawable.arrow_open);
			else
				addButton.setBackgroundResource(R.drawable.arrow_first);
			TextView name = (TextView) layout.findViewById(R.id.forum_name);
			name.setText(((ForumGroup) forums.get(groupPosition)).getName());
			return layout;
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
					context).inflate(R.layout.forum_bbs_children, null);
			TextView name = (TextView) layout
					.findViewById(R.id.children_forum_name);
			TextView addButton = (TextView) layout
					.findViewById(R.id.children_add_forum);
			TextView delButton = (TextView) layout
					.findViewById(R.id.children_delete_forum);
			TextView btnPostNum = (TextView) layout
					.findViewById(R.id.btn_post_num);
			// Each child row shows the sub-forum's name and its today-posts value.
			SubForum forum = (SubForum) getChild(groupPosition, childPosition);
			String nameStr = forum.getName();
			name.setText(nameStr);
			btnPostNum.setText(forum.getTodayPosts());
			// Selection is wired to the name view only, not the whole row; the listener receives
			// this adapter, the name view and the SubForum.
			name.setOnClickListener(new PostSelectClickListener(this, name,
					forum));
			return layout;
		}

		/**
		 * Because no child reports itself selectable, the list's own child-click handling is not
		 * used, and the name listener handles the choice.
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
	}

	private class ForumListTask extends AsyncTask {
		/**
		 * Runs on a background thread: it copies the untyped parameters into a String array and
		 * delegates to runLoad.
		 */
		protected Object doInBackground(Object[] params) {
			String[] stringParams = new String[params.length];
			for (int i = 0; i < params.length; i++) {
				stringParams[i] = (String) params[i];
			}
			return runLoad(stringParams);
		}

		protected void onPostExecute(Object result) {
			handleResult((String) result);
		}

		protected String runLoad(String... params) {
			// Only the initForumList command is handled. It returns forumLists_ok when the loaded
			// list is non-null and ping_me_error when it is null; any other command returns an
			// empty string.
			if (params[0].equals("initForumList")) {
				forumList2 = new ArrayList();
				forumList2 = JsonProcess.getForumList();
				if (forumList2 != null) {
					return "forumLists_ok";
				}
				return "ping_me_error";
			}
			return "";
		}

		/**
		 * Called on the main thread from onPostExecute. It maps forumLists_ok to message 12 and
		 * ping_me_error to -1; an empty result sends no message.
		 */
		protected void handleResult(String result) {
			super.onPostExecute(result);
			if (result.equals("forumLists_ok")) {
				Message msg = Message.obtain();
				msg.what = 12;
				handler.sendMessage(msg);
			} else if (result.equals("ping_me_error")) {
				Message msg = Message.obtain();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		}
	}
}
