/*
 * Two-pane forum picker. The left list shows each group's name, and tapping a group refills the
 * right list with that group's sub-forum names. Those sub-forums are kept in the forums field, so
 * a tap on the right can look up the matching SubForum and report its name and fid to the input
 * listener. The first group is shown at start when there is one.
 */
package com.rentano.views;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rentano.data.ForumGroup;
import com.rentano.data.SubForum;

import java.util.ArrayList;

/**
 * The forum chooser of the new-thread screen: forum groups on the left, the chosen group's forums
 * on the right; picking a forum reports its name and fid.
 */
public class ForumListView extends InputView {
	/**
	 * Raw list whose elements are cast to ForumGroup wherever they are used, so every element must
	 * be a ForumGroup.
	 */
	private final ArrayList groups;
	private final ArrayAdapter<String> forumAdapter;
	private ArrayList<SubForum> forums;

	public ForumListView(Context context, ArrayList groups) {
		super(context);
		// A null list becomes an empty one, leaving both panes blank.
		this.groups = groups == null ? new ArrayList() : groups;
		LinearLayout panes = new LinearLayout(context);
		panes.setOrientation(LinearLayout.HORIZONTAL);
		panes.setBackgroundColor(0xffffffff);
		ListView groupList = new ListView(context);
		ListView forumList = new ListView(context);
		ArrayAdapter<String> groupAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		for (Object group : this.groups) {
			groupAdapter.add(((ForumGroup) group).getName());
		}
		groupList.setAdapter(groupAdapter);
		forumAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		forumList.setAdapter(forumAdapter);
		// Zero width with equal weights splits the row evenly between the two panes.
		panes.addView(groupList, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		panes.addView(forumList, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		addView(panes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showForums(position);
			}
		});
		forumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Right-pane positions match forums indices because showForums fills the adapter
				// in the list's order.
				if (inputResultListener != null) {
					inputResultListener.onInputResult(forums.get(position).getName(), forums.get(position).getFid());
				}
			}
		});
		// Without this call the right pane would stay empty until the user picks a group.
		if (this.groups.size() > 0) {
			showForums(0);
		}
	}

	/**
	 * Replaces forums and the right pane's entries together, so tap positions stay in step with
	 * the list.
	 */
	private void showForums(int groupIndex) {
		forums = ((ForumGroup) groups.get(groupIndex)).getSubForums();
		// A group without sub-forums shows an empty right pane rather than failing.
		if (forums == null) {
			forums = new ArrayList<SubForum>();
		}
		forumAdapter.clear();
		for (SubForum forum : forums) {
			forumAdapter.add(forum.getName());
		}
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}
}
