/*
 * Shows a pull-down list of forum threads for the board given by the "bid" extra; tapping a thread
 * opens it in WebWxActivity. Loading runs OldWelfareLoadTask on a new thread with a Handler chosen
 * by the caller: one kind for the first load and another for a reload after login. Taps on the
 * no-data layout go to OldWelfareClickListener, and pull-down refreshes go to
 * OldWelfareRefreshListener; each is given this activity.
 */
package com.rentano.android.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.rentano.android.R;
import com.rentano.android.adapter.ListAdapterBase;
import com.rentano.android.adapter.ViewHolder;
import com.rentano.common.BaseActivity;
import com.rentano.data.ForumThreadInfo;
import com.rentano.views.PullDownView;
import com.rentano.views.ScrollOverListView;

import java.util.ArrayList;
import java.util.List;

public class Welfare_old_welfareActivity extends BaseActivity {
	
	PullDownView pullDownView;
	ScrollOverListView listView;	
	public OldWelfareAdapter adapter;
	
    SharedPreferences prefs;
    
    RelativeLayout noDataLayout;
    /**
     * The login id from the "loginInfo" preferences. onResume treats an empty value as the sign
     * that a reload may be needed after login.
     */
    String uid = "";
    String bid = "";
	
	List list;
	ArrayList items = null;	
    
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.pushmymsg_list);
          
              
          prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
          uid = prefs.getString("uid", "");
          bid = getIntent().getStringExtra("bid");
          
          noDataLayout = (RelativeLayout) findViewById(R.id.nodataid);
		  noDataLayout.setOnClickListener(new OldWelfareClickListener(this));
    
          pullDownView = (PullDownView) findViewById(R.id.pulldownview);
          pullDownView.setLoadMoreState(true, 0);
          listView = pullDownView.getListView();
          
          
          this.initDisplay();
          pullDownView.setRefreshListener(new OldWelfareRefreshListener(this));
    }
    
    public void initDisplay() {    	
        this.loadData(new OldWelfareLoadHandler(this));
    }
    
    /**
     * Each call starts a new thread, so overlapping calls run at the same time and may finish in
     * any order.
     */
    void loadData(Handler handler) {	
    	
    	 OldWelfareLoadTask oldLoadTask =  new OldWelfareLoadTask(this, handler);
    	 Thread oldThread = new Thread(oldLoadTask);
    	 oldThread.start();
	       
	}
    
    public  class OldWelfareAdapter extends ListAdapterBase {  
    	final Welfare_old_welfareActivity activity = Welfare_old_welfareActivity.this;
    	public OldWelfareAdapter(Context context,
    			List list) {
    		super(context, list, R.layout.welfarelist_old_item);
    	}

    	@Override
    	public void convert(ViewHolder helper, Object item) {
    		bindItem(helper, (ForumThreadInfo) item);
    	}

    	/**
    	 * Binds the title, reply count, author, date and picture. The row gets a listener that
    	 * holds this thread, so a tap opens its page.
    	 */
    	public  void bindItem(ViewHolder holder, final ForumThreadInfo thread) {   	
       	  holder.setText2(R.id.id_welfare_old_title, thread.getTitle())
       	     .setText2(R.id.id_search_number, thread.getReplies())
       	     .setText2(R.id.id_search_name, thread.getAuthor())
       	     .setText2(R.id.id_search_time, thread.getDateline());
       	     
       	  holder.setImage(R.id.id_walfare_old_image1, thread.getPic());

       	  RelativeLayout layoutItem = (RelativeLayout) holder.getView(R.id.welfarelist);   	  
       	  
       	  layoutItem.setOnClickListener(new OldWelfareItemClickListener(thread));  

    	}

    }  
    
    private class OldWelfareItemClickListener implements OnClickListener {
		ForumThreadInfo thread;
		public OldWelfareItemClickListener(ForumThreadInfo thread) {
			super();
			this.thread = thread;
		}

		@Override
		public void onClick(View v) {
			// The extra keys "wapUrl" and "wapTitle" are the ones WebWxActivity reads in onCreate.
			Intent intent = new Intent(Welfare_old_welfareActivity.this, WebWxActivity.class);			
			intent.putExtra("wapUrl", thread.getUrl());
			intent.putExtra("wapTitle", thread.getTitle());
			Welfare_old_welfareActivity.this.startActivity(intent);
		}
	}
    
    @Override
    public void onResume() {
    	super.onResume();
        // Reloads only on the change from no login to a stored login id. Once uid is set, later
        // resumes do nothing, and a resume while still not logged in does nothing either.
        if(uid == null || uid.equals("")) {
        	prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
	        uid = prefs.getString("uid", "");
	        if(uid != null && !uid.equals("")) {     
	        	this.loadData(new OldWelfareRefreshDoneHandler(this));
	        }
		}
    }
}
