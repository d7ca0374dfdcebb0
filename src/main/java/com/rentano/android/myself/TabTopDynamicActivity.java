/*
 * Lists a user's threads in a list that loads more on demand. The first and following pages load
 * on plain threads (FirstPageLoadTask, NextPageLoadTask), which report to a Handler.
 * DynamicThreadAdapter renders threadList and colors subjects whose tid appears in the
 * "threadInfo" preferences as read. DeleteThreadTask sends a removal request through
 * JsonProcess.saveFavorite and posts -1, 19 or 24 to `handler`. Pull-to-refresh is driven by the
 * home screen's shared scroll helper, and the back key needs two presses within two seconds to
 * exit the app.
 */
package com.rentano.android.myself;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.BaseActivity;
import com.rentano.data.FavoriteResult;
import com.rentano.data.ThreadItem;
import com.rentano.frame.JsonProcess;
import com.rentano.frame.MyApplication;
import com.rentano.views.PullDownChildView;
import com.rentano.views.ScrollChildListView;

import java.util.ArrayList;

public class TabTopDynamicActivity extends BaseActivity {
	String uid;
	
	String type;
	private LayoutInflater inflater;
	PullDownChildView pullDownView;
	ScrollChildListView listView;
	DynamicThreadAdapter adapter;
	
	/**
	 * The last response from saveFavorite. It is written on the AsyncTask's background thread.
	 */
	FavoriteResult result;
	RelativeLayout noFavLayout;
	
	ArrayList<ThreadItem> threadList;
	ArrayList pendingList;
	
	/**
	 * Receives the result codes that DeleteThreadTask posts.
	 */
	Handler handler;
	
	private SharedPreferences threadPrefs;
	
	ArrayList threadCache = null;
	
	int page = 1;
	String pageParam = "1";
	int offset = 0;
	private long lastBackTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.mypost_layout);
		
		threadPrefs = getSharedPreferences("threadInfo", MODE_PRIVATE);
		
		Bundle extras = getIntent().getExtras();
		uid = extras.getString("uid");
		type = extras.getString("type");
		
		inflater = getLayoutInflater();
		
		pullDownView = (PullDownChildView) findViewById(R.id.pulldownview);
		// The list's own pull gesture is off; refreshing comes from the listener registered on
		// TabMyHomeActivity.mineScrollHelper below.
		pullDownView.setPullEnabled(false);
		pullDownView.setLoadMoreState(true, 0);
		
		listView = pullDownView.getListView();
		
		adapter = new DynamicThreadAdapter();
		
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider_line));
		listView.setAdapter(adapter);
		
		noFavLayout = (RelativeLayout) findViewById(R.id.no_fav);
		
		// The first page starts loading as soon as the screen is created, and its outcome goes to
		// a TabTopDynamicListHandler.
		loadThreads(new TabTopDynamicListHandler(this));
		// Always uses the user's own scroll helper; this screen has no isOther case.
		if (TabMyHomeActivity.mineScrollHelper != null) {
			TabMyHomeActivity.mineScrollHelper.setOnRefreshListener(new TabTopDynamicRefreshListener(this));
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
	 * Each call starts a new thread. The task reports back through messageHandler, not by touching
	 * views directly.
	 */
	void loadThreads(Handler messageHandler) {
		Thread uiThread = new Thread(new FirstPageLoadTask(this, messageHandler));
		uiThread.start();
	}
	
	void loadMoreThreads(Handler messageHandler) {
		Thread uiThread = new Thread(new NextPageLoadTask(this, messageHandler));
		uiThread.start();
	}

	class DeleteThreadTask extends AsyncTask { 
		@Override 
		protected Object doInBackground(Object... params) { 
			return deleteThread((String[])params); 
		} 
		
		@Override 
		protected void onPostExecute(Object result) { 
			showDeleteResult((String) result); 
		} 

		/**
		 * params[0] must be "delete_thread". params[1] and params[2] are passed to saveFavorite as
		 * its second and fifth arguments, with this screen's uid and "1". A null response maps to
		 * "ping_me_error", a retcode of "1" to success, and anything else to failure.
		 */
		protected String deleteThread(String... params) {
			String status ="";
			if(params[0].equals("delete_thread")) {
				//删除动态
				result = JsonProcess.saveFavorite("thread", params[1],
						null, uid, params[2], "1");
				if (result != null) {

					if (result.getRetcode().equals("1")) {
						status = "saveFav_success";
					} else {
						status = "saveFav_fail";
					}
				} else {
					status = "ping_me_error";
				}
			}
			return status;
		}
		/**
		 * Maps the outcome to -1 (network), 19 (deleted) or 24 (refused). An empty status sends
		 * nothing.
		 */
		protected void showDeleteResult(String param) {
			super.onPostExecute(param);
			if(param.equals("ping_me_error")) {
				Message msg = Message.obtain();
				msg.what = -1;
				handler.sendMessage(msg);
			} else if(param.equals("saveFav_success")) {
				//删除成功
				Message msg = Message.obtain();
				msg.what = 19;
				handler.sendMessage(msg);
			} else if(param.equals("saveFav_fail")) {
				//删除不成功
				Message msg = Message.obtain();
				msg.what = 24;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * getItem returns the position itself, so listeners index threadList directly.
	 */
	public class DynamicThreadAdapter extends BaseAdapter { 
		final TabTopDynamicActivity activity = TabTopDynamicActivity.this;

		@Override
		public int getCount() {
			return (threadList == null) ? 0 : threadList.size();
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
				convertView=inflater.inflate(R.layout.forum_myfav_list, null);
			}
			
			if (threadList == null || threadList.size() == 0) {
				convertView = inflater.inflate(R.layout.null_value, null);
			} else {
				TextView favthread = (TextView)convertView.findViewById(R.id.hotlist);
				TextView replyNum = (TextView)convertView.findViewById(R.id.index_reply);
				TextView lastTime = (TextView)convertView.findViewById(R.id.index_time);
				
				// Skips filling the row if the list has shrunk below this position.
				if (threadList.size() > position) {
					favthread.setText(threadList.get(position).getSubject());
					replyNum.setText(threadList.get(position).getReplies());
					lastTime.setText(threadList.get(position).getDateline());
					favthread.setTextColor(getResources().getColor((R.color.color_bind)));
					// The read list is a "count" entry plus keys tid_0 through tid_{count-1},
					// searched in order. For example, with count 3 and a match at tid_1, the scan
					// stops after two lookups and the subject gets the read color.
					int count = threadPrefs.getInt("count", 0);
					for(int i=0;i<count;i++){
						if(threadPrefs.getString("tid_"+i, "").equals(threadList.get(position).getTid())){
							favthread.setTextColor(getResources().getColor((R.color.readedcolor)));
							break;
						}
					}
				}
				// New listeners are made on each bind, so a reused row always carries its current
				// position.
				convertView.setOnClickListener(new ThreadClickListener(this,position,favthread));
				convertView.setOnLongClickListener(new CancelFavLongClickListener(this,position));
			}
			return convertView;
		}
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back event is consumed, but only the first ACTION_DOWN with no repeat counts, so
		// holding the key does not count as a second press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				initDisplay();
			}
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void initDisplay() {
		// For example, a press at 0 ms shows the toast, a press at 1500 ms exits through
		// MyApplication, and a press at 2500 ms only shows the toast again.
		if (System.currentTimeMillis() - lastBackTime > 2000) {
			Toast.makeText(TabTopDynamicActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackTime = System.currentTimeMillis();
		} else {
			MyApplication.getInstance().exit();
		}
	}
	
	Handler messageHandler = new TabTopDynamicTabHandler(this);
}
