/*
 * Lists the sub-forums the logged-in user has read, newest first, from the "forumlist_read"
 * preferences. onCreateView loads the list before building the ForumListAdapter on it. onResume
 * reloads into the same list and notifies the adapter, so returning to the page shows fresh
 * entries. The page's view visibility follows setMenuVisibility, which FragmentPagerAdapter calls
 * when a page becomes current or stops being current.
 */
package com.rentano.android.plate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rentano.android.R;
import com.rentano.data.SubForum;
import com.rentano.views.ForumListAdapter;

import java.util.ArrayList;

public class ForumReadedActivity extends Fragment {
	
	private String uid;
	private SharedPreferences loginPrefs;
	private SharedPreferences readPrefs;
	private ArrayList forumItems;
	private ListView listView;
	private ForumListAdapter adapter;
	private LinearLayout noDataLayout;
	private View noDataView;
	private LayoutInflater inflater;
	private ProgressDialog progressDialog=null;
	
	public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
	
	/** CALL:按是否可见显示或隐藏视图 */
	public void setMenuVisibility(boolean isVisibleToUser){
		super.setMenuVisibility(isVisibleToUser);
        // Visibility follows the flag. While getView() returns null, nothing is changed.
        if(getView()!=null){
            getView().setVisibility(isVisibleToUser?View.VISIBLE:View.GONE);
        }
	}
	/** CALL:初始化视图图像 */
	public View onCreateView(final LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		this.inflater=inflater;
		View view=inflater.inflate(R.layout.forum_life, null);
		noDataLayout=(LinearLayout) view.findViewById(R.id.nodataid);
        noDataView=inflater.inflate(R.layout.nodata_layout, null);
        noDataLayout.addView(noDataView);
		listView=(ListView) view.findViewById(R.id.elist);
		view.findViewById(R.id.loadwaitid).setVisibility(View.GONE);
		loadReadForums();
		adapter = new ForumListAdapter(getActivity(), forumItems);
		adapter.setRecordReads(false);
		listView.setAdapter(adapter);
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider_line));
		return view;
	}
    /** loadReadForums:加载已经阅读的版块 */
    public void loadReadForums(){
    	// 复用同一列表，使已创建的适配器能看到重新加载的数据
    	if(forumItems==null){
    		forumItems=new ArrayList();
    	}else{
    		forumItems.clear();
    	}
    	loginPrefs=getActivity().getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
    	uid=loginPrefs.getString("uid", "");
    	// Without a uid the list stays empty, and the same happens when the user has no stored
    	// read list.
    	if(uid==null||uid.equals("")){
    		return;
    	}
    	readPrefs=getActivity().getSharedPreferences("forumlist_read",Context.MODE_PRIVATE);
    	// fides plus uid holds a comma-separated fid list, and each fid's fields sit under keys
    	// built from the field prefix, the uid and the fid. For uid 7 and fides7 = "3,9", the loop
    	// runs from the end, adding fid 9 and then fid 3, with names read from name_79 and
    	// name_73.
    	String readForums=readPrefs.getString("fides"+uid, "");
    	if(readForums==null||readForums.equals("")){
    		return;
    	}
    	String[] strings=readForums.split(",");
    	for(int i=strings.length-1;i>=0;i--){
    		String fid=strings[i];
    	    SubForum subForum=new SubForum();
    	    subForum.setFid(readPrefs.getString("fid_"+uid+""+fid, ""));
    	    subForum.setName(readPrefs.getString("name_"+uid+""+fid, ""));
    	    subForum.setImage(readPrefs.getInt("image"+"_"+uid+""+fid, 0));
    	    subForum.setContent(readPrefs.getString("content"+"_"+uid+""+fid, ""));
    	    subForum.setTodayPosts(readPrefs.getString("todaynum"+"_"+uid+""+fid, ""));
    	    forumItems.add(subForum);
    	}
    } 
    public void onResume(){
        super.onResume();
        loadReadForums();
		// The adapter holds this same list object, so notifying it is enough after the reload.
		if(adapter!=null)
			adapter.notifyDataSetChanged();
    }
}
