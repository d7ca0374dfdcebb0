/*
 * Lists a user's favorite threads, for the signed-in user or for another user (isOther). Pages
 * load on plain threads (FavFirstPageLoader, FavNextPageLoader), which report to a Handler.
 * FavThreadAdapter renders favList, coloring subjects found in the "threadInfo" preferences as
 * read and giving each row a touch listener. Pull-to-refresh is routed from the matching scroll
 * helper on TabMyHomeActivity. The empty-state button opens the post composer; the back key closes
 * the screen for another user's list and otherwise needs a second press within two seconds to exit
 * the app.
 */
package com.rentano.android.myself;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppConfig;
import com.rentano.common.BaseActivity;
import com.rentano.data.ThreadItem;
import com.rentano.frame.MyApplication;
import com.rentano.views.PullDownChildView;
import com.rentano.views.PullToRefreshView;
import com.rentano.views.ScrollChildListView;

import java.util.ArrayList;

public class TabTopFavActivity extends BaseActivity implements View.OnClickListener {
	String uid;
	
	String type;
	private LayoutInflater inflater;
	PullDownChildView pullDownView;
	ScrollChildListView listView;
	FavThreadAdapter adapter;
	
	RelativeLayout noDataLayout;
	RelativeLayout noPostLayout;
	Button goPostButton;
	
	ArrayList<ThreadItem> favList;
	ArrayList<ThreadItem> pendingFavs;
	
	private SharedPreferences favPrefs;
	
	/**
	 * Read from the intent extras; it selects the scroll helper and what the back key does.
	 */
	boolean isOther;
	
	ArrayList cacheList = null;
	
	int page = 1;
	String pageParam = "1";
	int offset = 0;
	private long lastBackTime = 0;
	int firstIndex = 0;
	int lastIndex = 0;
	int totalPages = 0;
	int selectedIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.mypost_layout);	
		
		favPrefs = getSharedPreferences("threadInfo", MODE_PRIVATE);
		
		Bundle extras = getIntent().getExtras();
		uid = extras.getString("uid");
		type = extras.getString("type");
		isOther = extras.getBoolean("isOther");
		
		inflater = getLayoutInflater();
		
		pullDownView = (PullDownChildView) findViewById(R.id.pulldownview);
		// The list's own pull gesture is disabled, so refreshing depends on attachLoader below.
		pullDownView.setPullEnabled(false);
		pullDownView.setLoadMoreState(true, 0);
		
		listView = pullDownView.getListView();
		
		adapter = new FavThreadAdapter();
		
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider_line));
		listView.setAdapter(adapter);
		
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
		noPostLayout = (RelativeLayout) findViewById(R.id.my_no_post);
		goPostButton = (Button) findViewById(R.id.my_post_go);
		goPostButton.setOnClickListener(this);
		
		// Starts the first page loading right away; its outcome is handled by a FavListHandler.
		loadFavs(new FavListHandler(this));
		
		if (!isOther) {
			attachLoader(TabMyHomeActivity.mineScrollHelper);
		} else {
			attachLoader(TabMyHomeActivity.otherScrollHelper);
		}
	}
	
	
	/**
	 * Points the home screen's pull-to-refresh at this tab by replacing the helper's listener;
	 * does nothing when the helper is null.
	 */
	public void attachLoader(PullToRefreshView pullToRefreshView) {
		if (pullToRefreshView != null) {
			pullToRefreshView.setOnRefreshListener(new FavRefreshListener(this));
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		int listHeight = listView.getHeight();
		if (listHeight > 0) {
			if (!listView.heightFixed) {
				View subView;
				int headerHeight = 0;
				if (adapter.getCount() > 0) {
					subView = adapter.getView(0, null, listView);
					if (subView != null) {
						subView.measure(0, 0);
						headerHeight = subView.getMeasuredHeight(); 
					}
				}
				if (listHeight > headerHeight) {
					listView.heightFixed = true;
					listView.getLayoutParams().height = listHeight;
				}
			}
		}
	}
	
	/**
	 * Each call starts its own thread, and results come back through the given handler.
	 */
	void loadFavs(Handler messageHandler) {
		Thread uiThread = new Thread(new FavFirstPageLoader(this, messageHandler));
		uiThread.start();
	}
	
	void loadMoreFavs(Handler messageHandler) {
		Thread uiThread = new Thread(new FavNextPageLoader(this, messageHandler));
		uiThread.start();
	}

	
	
	/**
	 * getItem returns the position, not the ThreadItem; row listeners index favList with it.
	 */
	public class FavThreadAdapter extends BaseAdapter { 
		final TabTopFavActivity activity = TabTopFavActivity.this;
		@Override
		public int getCount() {
			return (favList == null) ? 0 : favList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			// 获得View
			if(convertView==null){
				convertView=inflater.inflate(R.layout.forum_threadlist_item, null);
			}
			
			if (favList == null || favList.size() == 0) {
				convertView = inflater.inflate(R.layout.null_value, null);
			} else {
				TextView favthread = (TextView)convertView.findViewById(R.id.hotlist);
				TextView replyNum = (TextView)convertView.findViewById(R.id.index_reply);
				TextView authorView = (TextView)convertView.findViewById(R.id.index_author);
				TextView lastTime = (TextView)convertView.findViewById(R.id.index_time);
				
				// Leaves the row unfilled when the list has shrunk below this position.
				if (favList.size() > position) {
					favthread.setText(favList.get(position).getSubject());
					replyNum.setText(favList.get(position).getReplies());
					authorView.setText(favList.get(position).getAuthor());
					lastTime.setText(favList.get(position).getDateline());
					favthread.setTextColor(getResources().getColor((R.color.color_bind)));
					// The read list is a "count" entry plus keys tid_0 through tid_{count-1}. The
					// first match gives the read color; with count 0, the subject keeps
					// color_bind.
					int count = favPrefs.getInt("count", 0);
					for(int i=0;i<count;i++){
						if(favPrefs.getString("tid_"+i, "").equals(favList.get(position).getTid())){
							favthread.setTextColor(getResources().getColor((R.color.readedcolor)));
							break;
						}
					}
				}
				// A fresh touch listener on each bind keeps a reused row tied to its current
				// position.
				convertView.setOnTouchListener(new FavItemTouchListener(this,position,favthread));
			}
			return convertView;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.my_post_go:
				// Clears AppConfig.debugEnabled before the base class opens the composer with
				// empty arguments.
				AppConfig.debugEnabled = false;
				super.openPostThread(this, "", "");
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only the first non-repeating ACTION_DOWN acts. Another user's list just finishes,
			// while the user's own list goes through the two-press exit. Every back event returns
			// true.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				if (!isOther) {
					initDisplay();
				} else {
					finish();
				}				
			}
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void initDisplay() {
		// A press more than 2000 ms after the last one only shows the toast and resets the timer.
		// A press within 2000 ms exits the whole application.
		if (System.currentTimeMillis() - lastBackTime > 2000) {
			Toast.makeText(TabTopFavActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackTime = System.currentTimeMillis();
		} else {
			MyApplication.getInstance().exit();
		}
	}
	
	Handler messageHandler = new FavTabSwitchHandler(this);
}
