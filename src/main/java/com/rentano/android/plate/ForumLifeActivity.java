/*
 * Fragment that lists the forum sections of one category. loadForumList rebuilds the list from the
 * forumlist preferences when offline, or starts ForumLoadTask to fetch it when online. Both routes
 * pass subForums through filterByType, which keeps the sections whose ids appear in the configured
 * category tables and relabels them. The online route reports back through numbered Messages to a
 * handler created in onCreateView with the inflated layout. forumType decides which configuration
 * tables the filter uses.
 */
package com.rentano.android.plate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rentano.android.R;
import com.rentano.common.AppConfig;
import com.rentano.common.AppUtils;
import com.rentano.data.ForumGroup;
import com.rentano.data.SubForum;
import com.rentano.frame.JsonProcess;
import com.rentano.views.ForumListAdapter;

import java.util.ArrayList;

public class ForumLifeActivity extends Fragment {//生活版块

	private ForumLoadTask loadTask;
	LinearLayout emptyLayout;
	View emptyView;
	private ProgressDialog loadingDialog = null;
	ListView forumListView;
	private ArrayList forumGroups;
	private ArrayList subForums;
	ArrayList filteredSubForums;
	ForumListAdapter forumAdapter;
	private Handler handler;
	private LayoutInflater inflater;
	private SharedPreferences prefs;
	/**
	 * 0 selects the main category tables; only 1 selects the sub-category tables.
	 */
	private String forumType = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Null or empty types are ignored; a new type applies at the next filterByType run.
	 */
	public void setForumType(String type) {
		if (type != null && !type.equals("")) {
			forumType = type;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View layout = inflater.inflate(R.layout.forum_life, null);

		emptyLayout = (LinearLayout) layout.findViewById(R.id.nodataid);
		emptyView = inflater.inflate(R.layout.nodata_layout, null);
		emptyLayout.addView(emptyView);
		forumListView = (ListView) layout.findViewById(R.id.elist);

		loadForumList();
		handler = new ForumLifeHandler(ForumLifeActivity.this, layout);

		return layout;
	}

	/**
	 * Returns false for a null context or when there is no active network; otherwise returns
	 * whether the active network reports available.
	 */
	public boolean isNetworkAvailable(Context context) {

		if (context != null) {

			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = cm.getActiveNetworkInfo();

			if (info != null)
				return info.isAvailable();
		}

		return false;

	}

	/**
	 * Clears the field after dismissing, so later calls do nothing. Any exception is printed
	 * instead of thrown.
	 */
	void dismissLoading() {
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (forumAdapter != null) {
			forumAdapter.notifyDataSetChanged();
		}
	}

	void loadForumList() {
		// Offline, the cache is read as count groups, each holding subcount_i sections stored
		// under keys ending in _i_j; for example, the second section of the first group uses
		// subfid_0_1. Every section goes both to its group and to the flat subForums list that
		// filterByType reads.
		if (isNetworkAvailable(getActivity()) == false) {
			prefs = getActivity().getSharedPreferences("forumlist",
					Context.MODE_PRIVATE);
			int forumSize = prefs.getInt("count", 0);
			subForums = new ArrayList();
			forumGroups = new ArrayList();
			for (int i = 0; i < forumSize; i++) {
				ForumGroup g = new ForumGroup();
				g.setFid(prefs.getString("fid_" + i, ""));
				g.setFup(prefs.getString("fup_" + i, ""));
				g.setType(prefs.getString("type_" + i, ""));
				g.setName(prefs.getString("name_" + i, ""));
				int subSize = prefs.getInt("subcount_" + i, 0);
				ArrayList tempList = new ArrayList();
				for (int j = 0; j < subSize; j++) {

					SubForum subForum = new SubForum();
					subForum.setFid(prefs.getString("subfid_" + i + "_" + j, ""));
					subForum.setFup(prefs.getString("subfup_" + i + "_" + j, ""));
					subForum.setType(prefs.getString("subtype_" + i + "_" + j, ""));
					subForum.setName(prefs.getString("subname_" + i + "_" + j, ""));
					subForum.setTodayPosts(prefs.getString("todayposts_" + i + "_" + j, ""));
					subForum.setImage(prefs.getInt("image_" + i + "_" + j, 0));
					subForum.setContent(prefs.getString("content_" + i + "_" + j, ""));

					tempList.add(subForum);
					subForums.add(subForum);// 填充数据源
				}
				g.setSubForums(tempList);

				forumGroups.add(g);

			}
			// An empty cache shows the no-data view with a reload listener. The adapter is still
			// set, over an empty filtered list.
			if (forumSize == 0) {
				dismissLoading();
				AppUtils.showToast(getActivity(),
						R.string.network_message, 1);

				emptyLayout.setVisibility(View.VISIBLE);
				emptyView.findViewById(R.id.nodataviewid).setOnClickListener(
						new ForumLifeReloadListener(ForumLifeActivity.this));

			}
			filterByType();//筛选

			forumAdapter = new ForumListAdapter(getActivity(), filteredSubForums);
			forumListView.setAdapter(forumAdapter);
			forumListView.setDivider(getResources().getDrawable(
					R.drawable.list_divider_line));
		} else {
			loadTask = new ForumLoadTask();
			loadTask.execute(new String[] { "initForumList" });
		}
	}



	/**
	 * loadForums runs on the background thread, so filterByType runs there too. handleResult runs
	 * on the main thread and only forwards the state as Message 12 or -1. An unknown action leaves
	 * the state empty and sends nothing.
	 */
	private class ForumLoadTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return loadForums(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		protected String loadForums(String... params) {

			String state = "";

			if (params[0].equals("initForumList")) {
				subForums = new ArrayList();
				subForums = JsonProcess.getSubForumList();
				if(subForums != null){
					state = "forumLists_ok";
					filterByType();//筛选
				}
				else{
					state = "ping_me_error";
				}
			}

			return state;
		}

		protected void handleResult(String state) {
			super.onPostExecute(state);

			if (state.equals("forumLists_ok")) {
				Message m = Message.obtain();
				m.what = 12;// 更新社区分类列表
				handler.sendMessage(m);
			} else if (state.equals("ping_me_error")) {
				Message m = Message.obtain();
				m.what = -1;// 加载出错
				handler.sendMessage(m);
			}

		}

	}

	/**
	 * Looks up each section's fid in the chosen id table; on a match it takes the icon,
	 * description and name at the same index, so the four tables are read as parallel arrays.
	 * Matched SubForum objects are changed in place, and the output keeps the order of subForums.
	 * A fid listed twice in the table is added twice and keeps the later entry's values. A null
	 * subForums leaves filteredSubForums as it was.
	 */
	public void filterByType(){//筛选时候
		if(subForums != null){
			int[] typeIds1;
			String[] ids1;
			String[] times1;
			String[] names1;
			if(forumType != null && forumType.equals("1")){//类型为1时候显示
				typeIds1 = AppConfig.subCategoryIconIds;
				ids1 = AppConfig.subCategoryIds;
				times1 = AppConfig.subCategoryDescriptions;
				names1 = AppConfig.subCategoryNames;
			}
			else{
				typeIds1 = AppConfig.categoryIconIds;
				ids1 = AppConfig.categoryIds;
				times1 = AppConfig.categoryDescriptions;
				names1 = AppConfig.categoryNames;
			}
			filteredSubForums = new ArrayList();
			int count = subForums.size();
			for(int p=0;p<count;p++){
				SubForum sfList = (SubForum) subForums.get(p);
				for (int n = 0; n < ids1.length; n++) {//循环指定区id
					if (sfList.getFid().equals(ids1[n])) {//比较找到指定版块
						sfList.setImage(Integer.valueOf(typeIds1[n]));
						sfList.setContent(times1[n]);
						sfList.setName(names1[n]);
						filteredSubForums.add(sfList);
					}
				}
			}
		}
	}

}
