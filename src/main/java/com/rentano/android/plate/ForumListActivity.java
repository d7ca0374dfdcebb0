/*
 * Shows the forum groups and their sub-forums in an expandable list that opens with every group
 * expanded. With no network it rebuilds the groups from the "forumlist" preferences and binds them
 * at once. Otherwise LoadForumsTask fetches them through JsonProcess in the background and
 * overlays image, content and name from SmileyRepository. It then reports to the handler with
 * message what 12 on success or -1 on failure. Child rows open a sub-forum through
 * ForumListThreadClickListener, and the back key must be pressed twice within two seconds to exit
 * the application.
 */
package com.rentano.android.plate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.android.login.LoginActivity;
import com.rentano.common.AppConfig;
import com.rentano.common.AppUtils;
import com.rentano.common.BaseActivity;
import com.rentano.common.SmileyRepository;
import com.rentano.data.ForumGroup;
import com.rentano.data.SubForum;
import com.rentano.frame.JsonProcess;
import com.rentano.frame.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 版块列表
 */
public class ForumListActivity extends BaseActivity {

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet, so
	 * the first press always only shows the toast.
	 */
	private long lastBackPressTime = 0; //退出时间
	private String uid; //用户id
	private SharedPreferences loginPrefs; //登录
	SharedPreferences forumPrefs; //版块列表
	SharedPreferences.Editor prefsEditor; //编辑版块列表
	ExpandableListView forumList6; //版块列表展示
	private Handler handler;
	/**
	 * Holds ForumGroup objects, each carrying a list of SubForum objects; loadForumList or the
	 * background task replaces it as a whole rather than editing it.
	 */
	ArrayList forums; //版块列表
	private LoadForumsTask loadTask; //版块信息加载
	private ProgressDialog loadingDialog=null; //加载滚动
	private Vector pendingItems=new Vector();
	LinearLayout noDataLayout;
	View noDataView;
	ForumGroupAdapter adapter; //群组

    /** 初始化界面 */
    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.forum_bbs);
        loginPrefs=getSharedPreferences("loginInfo",MODE_PRIVATE);
        noDataLayout=(LinearLayout) findViewById(R.id.nodataid);
        // The no-data view is inflated once and added to the nodataid container for the life of
        // the activity.
        noDataView=getLayoutInflater().inflate(R.layout.nodata_layout, null);
        noDataLayout.addView(noDataView);
        // The task started here reports through handler, which is assigned on the next line; this
        // works because onPostExecute runs on the main thread only after onCreate has returned.
        loadForumList();
        handler=new ForumListHandler(this);
        findViewById(R.id.img_post).setOnClickListener(new ForumListLoadListener(this));
        findViewById(R.id.imgpost_layout).setOnClickListener(new ForumListRefreshListener(this));
    }
	/** 检测当前网络状态 */
	public boolean isNetworkAvailable(Context con) {
	    // Returns false for a null context or when there is no active network; otherwise the
	    // active network's availability decides.
	    if (con != null) {
	    	//得到网络连接信息
	    	NetworkInfo networkInfo=((ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	    	if(networkInfo!=null){
	    		return networkInfo.isAvailable();
	    	}
	     }
	    return false;
	}
    /** 未登录时跳转登录页，已登录则调用openForumPage */
    public void initDisplay() {
    		// Runs only when AppUtils.isRapidRepeat() is false; the login preferences are read
    		// again on every call, so a uid saved after onCreate is picked up.
    		if(AppUtils.isRapidRepeat()==false){
        		loginPrefs=getSharedPreferences("loginInfo",MODE_PRIVATE);
            	uid=loginPrefs.getString("uid", "");
            	// An empty or missing uid counts as logged out and leads to LoginActivity after
            	// AppConfig.debugEnabled is set to false; any other uid opens the post page.
            	if(uid.equals("")){
                	Intent intent=new Intent(ForumListActivity.this, LoginActivity.class);
                	AppConfig.debugEnabled=false;
                	startActivity(intent);
            	}else{
            		openForumPage();
            	}  		 
    		}
    }

	private void openForumPage() {
		// Passes two empty strings to BaseActivity.openPostThread with this activity as the
		// context.
		super.openPostThread(this,"","");
	}
	/** 隐藏等待框 */
	void hideLoading(){
		// The dialog is dismissed only if one exists, and the field is cleared so a second call
		// skips it; any exception is printed and swallowed.
		try{
			findViewById(R.id.loadwaitid).setVisibility(View.GONE);
			if(loadingDialog!=null){
			 	loadingDialog.dismiss();
			 	loadingDialog=null;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/** 更新list */
	public void onResume(){
		super.onResume();
		// Redraws the rows from the current forums data whenever the activity returns to the
		// foreground.
		if(adapter!=null)
			adapter.notifyDataSetChanged();
	}
    /** 加载版块列表 */
    void loadForumList(){
			// Offline path: the list is rebuilt from cached preferences and bound here directly;
			// the online path only starts LoadForumsTask.
			if(!isNetworkAvailable(this)){
			
			forumPrefs=getSharedPreferences("forumlist",MODE_PRIVATE);
	    	// Group i is read from fid_i, fup_i, type_i, name_i and subcount_i, and child j of
	    	// group i from keys such as subname_i_j; for example the third child of the second
	    	// group takes its name from subname_1_2. Missing keys give empty strings or 0.
	    	int count=forumPrefs.getInt("count", 0);
	    	forums=new ArrayList();
	    	for(int i=0;i<count;i++){
	    		ForumGroup group=new ForumGroup();
	    		group.setFid(forumPrefs.getString("fid_"+i, ""));
				group.setFup(forumPrefs.getString("fup_"+i, ""));
				group.setType(forumPrefs.getString("type_"+i, ""));
				group.setName(forumPrefs.getString("name_"+i, ""));
				int count10=forumPrefs.getInt("subcount_"+i, 0);
				ArrayList list=new ArrayList();
				for(int j=0;j<count10;j++){
					SubForum forum=new SubForum();
					forum.setFid(forumPrefs.getString("subfid_"+i+"_"+j, ""));
					forum.setFup(forumPrefs.getString("subfup_"+i+"_"+j, ""));
					forum.setType(forumPrefs.getString("subtype_"+i+"_"+j, ""));
					forum.setName(forumPrefs.getString("subname_"+i+"_"+j, ""));
					forum.setTodayPosts(forumPrefs.getString("todayposts_"+i+"_"+j, ""));
					forum.setImage(forumPrefs.getInt("image_"+i+"_"+j, 0));
					forum.setContent(forumPrefs.getString("content_"+i+"_"+j, ""));
					list.add(forum);
				}
			group.setSubForums(list);
			forums.add(group);	
			}
			// A zero group count means nothing was cached, so the user is told the connection
			// failed; the empty list is still bound.
			if(count==0)
				AppUtils.showToast(this, "通信失败,请检查网络！", Toast.LENGTH_LONG);	
	    	forumList6=(ExpandableListView)findViewById(R.id.elist);
	    	forumList6.setGroupIndicator(null);	
	          adapter=new ForumGroupAdapter(this,forums);		
	    	forumList6.setAdapter(adapter);
	    	// Right after setAdapter no group is expanded, so getCount equals the number of groups
	    	// and the loop expands each one.
	    	int groupCount=forumList6.getCount();
	    	for(int i=0; i<groupCount; i++){
	    		forumList6.expandGroup(i);
	    	}
	    	forumList6.setChildDivider(getResources().getDrawable(R.drawable.list_divider_line));
	    	forumList6.setDivider(getResources().getDrawable(R.drawable.list_divider_line));
		}else{
			// A new task is created for each load because an AsyncTask instance can be executed
			// only once.
			loadTask=new LoadForumsTask();
			loadTask.execute(new String[]{"initForumList"});
		}
    }
	/** 拦截返回键，两次按下退出程序 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back key event is consumed by returning true, whether or not it triggers anything;
		// other keys go to the superclass.
		boolean isBackKey = false;
		switch(event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				isBackKey = true;		
				// Only the first ACTION_DOWN without repeats counts, so holding the key or
				// releasing it does not count as a second press.
				if(event.getAction()==KeyEvent.ACTION_DOWN&&event.getRepeatCount()==0){
					handleBackPress();
				}
				break;
		}
		return isBackKey ? true : super.onKeyDown(keyCode, event);
	}
	private void handleBackPress() {
		// Example: a press at 10,000 ms shows the toast and stores 10,000. A press at 11,500 ms
		// exits, and so does one at exactly 12,000 ms, while one at 12,500 ms shows the toast
		// again and restarts the window.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(this, "再按退出程序", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			MyApplication.getInstance().exit();
		}
	}

	/**
	 * Holders cache a row's looked-up views in its tag, so findViewById runs only when a row is
	 * first inflated, not when it is recycled.
	 */
	static class GroupViewHolder {
		TextView forum_Name,deal_Name;
	}
	static class ChildViewHolder {
		TextView forum_Name,children_Add,children_Delete,myposts,todayNum;
		RelativeLayout forum_linear,addforum_Layout;
		ImageView children_img;
		TextView forum_content;
	}

	/** Adapter*/
	public  class ForumGroupAdapter extends BaseExpandableListAdapter {

		Context context;
		private LayoutInflater inflater;
		private ArrayList groups;
		private boolean dirty = false;

		public ForumGroupAdapter(Context context, ArrayList groups){
			this.context=context;
			this.groups = groups;
		    this.inflater =LayoutInflater.from(context);
		}

		/** 得到父列表的数量 */
		public int getGroupCount() {
			return groups.size();
		}

		/** 取得给定组中子项的数目 */
		public int getChildrenCount(int groupPosition) {
			return ((ForumGroup) groups.get(groupPosition)).getSubForums()
					.size();
		}

		/** 通过groupPosition 返回组对象 */
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		/** 返回子项对象 */
		public Object getChild(int groupPosition, int childPosition) {
			return ((ForumGroup) groups.get(groupPosition)).getSubForums()
					.get(childPosition);
		}

		/** 返回组id 数字 */
		public long getGroupId(int groupPosition) {
			// Ids are the positions themselves, so child ids restart at 0 in each group.
			return groupPosition;
		}

		/** 返回子项 id 数字 */
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/** 数据 stable 非 stable */
		public boolean hasStableIds() {
			return true;
		}

		/** 组 View */
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
			GroupViewHolder holder;
			if(convertView==null){
			holder=new GroupViewHolder();
			    convertView = inflater.inflate(R.layout.forum_bbs_first, null);
			    holder.forum_Name=(TextView)convertView.findViewById(R.id.forum_name);
			    holder.deal_Name=(TextView)convertView.findViewById(R.id.forum_name_deal); 
				convertView.setTag(holder);
			}else{
			    holder=(GroupViewHolder)convertView.getTag();
			}
			// Group names need at least five characters. The first two go to forum_Name followed
			// by two spaces, and everything from index 5 on goes to deal_Name, so characters 2 to
			// 4 are not shown; for ABCDEFG this gives "AB  " and "FG".
			String string=((ForumGroup) groups.get(groupPosition)).getName();
			String string1=string.substring(0, 2);
			String string2=string.substring(5);
			holder.forum_Name.setText(string1+"  ");
			holder.deal_Name.setText(string2);
			// A new ForumListChildClickListener bound to this adapter is set on every bind,
			// replacing the one left from the row's previous use.
			convertView.setOnClickListener(new ForumListChildClickListener(this));
			return convertView;
		}

		/** 一个孩子 View */
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View view, ViewGroup parent) {
		 	ChildViewHolder holder; 				
				if(view==null){
					holder=new ChildViewHolder();
					view = inflater.inflate(R.layout.forum_bbs_children, null);
					holder.forum_Name=(TextView)view.findViewById(R.id.children_forum_name);
					holder.forum_linear=(RelativeLayout)view.findViewById(R.id.forum_linear);
					holder.addforum_Layout=(RelativeLayout)view.findViewById(R.id.addforumLayid);
					holder.children_Add=(TextView)view.findViewById(R.id.children_add_forum);
					holder.children_Delete=(TextView)view.findViewById(R.id.children_delete_forum);
					holder.myposts=(TextView)view.findViewById(R.id.btn_post_num);
					holder.todayNum=(TextView)view.findViewById(R.id.todaynum);
					holder.children_img=(ImageView)view.findViewById(R.id.childre_forum_img);
					holder.forum_content=(TextView)view.findViewById(R.id.children_forum_context);
					view.setTag(holder);	
				}else{
					holder=(ChildViewHolder)view.getTag();		
			}
			SubForum subForum=(SubForum)getChild(groupPosition, childPosition);
			String name=subForum.getName();					
		    String fid=subForum.getFid();
		    int image=subForum.getImage();
			String content=subForum.getContent();
			holder.forum_Name.setText(name);
			// image is used as a drawable resource id; cached entries without an image key get 0.
			holder.children_img.setImageResource(image);
			holder.forum_content.setText(content);
			holder.todayNum.setText(subForum.getTodayPosts());

	    	// One listener tied to this row's SubForum is shared by the name, content, row layout
	    	// and image, so a tap on any of them acts on the same sub-forum. Because it is
	    	// replaced on each bind, a recycled row never keeps its previous sub-forum.
	    	ForumListThreadClickListener listener=new ForumListThreadClickListener(this, subForum);
	    	holder.forum_Name.setOnClickListener(listener);
	    	holder.forum_content.setOnClickListener(listener);
	    	holder.forum_linear.setOnClickListener(listener);
			holder.children_img.setOnClickListener(listener);
			return view;
		}	

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	/**
	 * Raw AsyncTask: execute receives a String[], which becomes params itself, so the cast in
	 * doInBackground holds; the String result then reaches handleResult on the main thread.
	 */
	private class LoadForumsTask extends AsyncTask {
		protected String loadForums(String...params){
			String retValue="";		
			// Only the initForumList command is handled; any other command yields an empty string,
			// and handleResult sends no message for it.
			if(params[0].equals("initForumList")){
				forums=new ArrayList();
				// A null result from getForumList is the failure signal.
				forums=JsonProcess.getForumList();
				if(forums!=null){
					// Smiley lists are matched to the fetched data by position, not by the map's
					// fid: entry j of list i overwrites image, content and name of child j of
					// group i. Each list must therefore be no longer than the matching group's
					// children, and there must be no more lists than groups.
					List listData=SmileyRepository.buildSmileyList();	
					for(int i=0;i<listData.size();i++){
						ArrayList<Map<String,Object>> list=(ArrayList<Map<String,Object>>)listData.get(i);	
						for(int j=0;j<list.size();j++){
				     		String fid=(String)list.get(j).get("fid");
				    		int image=(Integer)list.get(j).get("image");
				    		String content=(String)list.get(j).get("context");
				    		String name=(String)list.get(j).get("name");
				    		((ForumGroup)forums.get(i)).getSubForums().get(j).setImage(image);
				    	    ((ForumGroup)forums.get(i)).getSubForums().get(j).setContent(content);
				    	    ((ForumGroup)forums.get(i)).getSubForums().get(j).setName(name);
						}
					}
					retValue="forumLists_ok";
				}else{
					retValue="ping_me_error";
				}	
			}
			return(retValue);
		}
		/**
		 * Maps the result onto handler messages: forumLists_ok sends what 12, ping_me_error sends
		 * what -1, and anything else sends nothing.
		 */
		protected void handleResult(String parseResult){
			super.onPostExecute(parseResult);
			if(parseResult.equals("forumLists_ok")){
				Message msgShow=Message.obtain();
				msgShow.what=12;
				handler.sendMessage(msgShow);
			}else if(parseResult.equals("ping_me_error")){
				Message msgShow=Message.obtain();
				msgShow.what=-1;
				handler.sendMessage(msgShow);
			}
		}
		@Override
		protected Object doInBackground(Object... params) {
			return this.loadForums((String[])params);
		}
		@Override
		protected void onPostExecute(Object result) {
			this.handleResult((String)result);
		}
	}
}
