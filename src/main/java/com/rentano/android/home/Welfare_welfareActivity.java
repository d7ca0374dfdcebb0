/*
 * Lists welfare activities for the board in the "bid" extra. Each row shows a summary, an apply
 * count, a status, and either a join button or a cancel button. Data loads on a new thread running
 * WelfareLoadTask with a Handler chosen by the caller. Separate handlers serve the first load, a
 * reload after login, and a reload after a result comes back from another screen. The adapter
 * always binds from the welfareList field and is held in a static field.
 */
package com.rentano.android.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rentano.android.R;
import com.rentano.android.adapter.ListAdapterBase;
import com.rentano.android.adapter.ViewHolder;
import com.rentano.common.BaseActivity;
import com.rentano.data.WelfareItem;

import java.util.ArrayList;
import java.util.List;

public class Welfare_welfareActivity extends BaseActivity {
	
	ListView listView;
    
    SharedPreferences prefs;
    
    RelativeLayout noDataLayout;
    String uid = "";
    String bid = "";
    
    /**
     * The backing list for WelfareAdapter. Its constructor passes this field to the base class,
     * whatever list it is given.
     */
    List<WelfareItem> welfareList = new ArrayList();
    
    public static WelfareAdapter adapter;
	
	ArrayList items = null;
	
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.welfare_list);
          
              
          prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
          uid = prefs.getString("uid", "");
          bid = getIntent().getStringExtra("bid");
          
          noDataLayout = (RelativeLayout) findViewById(R.id.nodataid);
		  noDataLayout.setOnClickListener(new WelfareRetryClickListener(this));
    
          listView = (ListView) findViewById(R.id.welfare_list);
          
          this.initDisplay();
    }
    
    
    public void initDisplay() {    	
        this.loadData(new WelfareLoadHandler(this));
    }
    
    private void loadData(Handler handler) {
   	    
    	WelfareLoadTask welfareLoadTask =  new WelfareLoadTask(this, handler);
   	    Thread welfareThread = new Thread(welfareLoadTask);
   	    welfareThread.start();
	       
	}
    
    /***自定义的适配器***/
    public  class WelfareAdapter extends ListAdapterBase {  
    	final Welfare_welfareActivity activity = Welfare_welfareActivity.this;

    	public WelfareAdapter(Context context,
    			List list) {
    		super(context, welfareList, R.layout.welfarelist_item);
    	}

    	@Override
    	public void convert(ViewHolder helper, Object item) {
    		bindItem(helper, (WelfareItem) item);
    	}

    	public  void bindItem(ViewHolder holder, WelfareItem item) {   
    		final WelfareItem item2 = item;	 
    		
    		String payNumberStr = item.getApplyNumber();
    		// The apply count may arrive as null, as the text "null" or as an empty string; each
    		// of these is shown as "0".
    		if(payNumberStr == null || payNumberStr.equals("null") || payNumberStr.equals("")) {
    			payNumberStr = "0";
    		}
       	  holder.setText2(R.id.welfare_title, item.getTitle())
       	        .setText2(R.id.welfare_content, item.getSummary())	
       	        .setText2(R.id.welfare_timeto, item.getStartTimeTo())
       	        .setText2(R.id.welfareappnumber, payNumberStr);   	        
       	      
       	  RelativeLayout layoutwWelfare = (RelativeLayout) holder.getView(R.id.layout_welfare);
       	  holder.setImage(R.id.id_walfare_image, item.getPic());   
       	  
       	  Button applyButton = (Button) holder.getView(R.id.applybut);  
       	  Button canclebutton = (Button) holder.getView(R.id.canclebut); 

       	  
       	  //活动状态：0结束；1：未结束
       	  String infoFlag = item.getClassName();
       	  // A status other than "0" or "1" leaves the apply button's text, color and background as
       	  // the row view already had them.
       	  if(infoFlag.equals("0")) {
       		  applyButton.setTextColor(Color.BLACK);
       		  applyButton.setText("已结束");
       		  applyButton.setBackgroundResource(R.drawable.fuli_look);
       	  } else if(infoFlag.equals("1")) {
       		  applyButton.setTextColor(Welfare_welfareActivity.this.getResources().getColor(R.color.home_menu_color));
       		  applyButton.setText("我要参加");
       	  }
       	  
       	  //是否已报名，1：已报名；0：未报名
       	  String appleFlag = item.getApply();       	
       	  // Only an apply flag of exactly "1" shows the cancel button. Null or any other value
       	  // shows the apply button, so exactly one of the two is visible.
       	  if(appleFlag == null || !appleFlag.equals("1")) {
       		  applyButton.setVisibility(View.VISIBLE);
       		  canclebutton.setVisibility(View.GONE);
       	  } else if(appleFlag.equals("1")) {
       		  applyButton.setVisibility(View.GONE);
       		  canclebutton.setVisibility(View.VISIBLE);
       	  }          	  
       	  
       	  // Both buttons share one WelfareApplyClickListener, which receives the apply button and
       	  // the holder rather than the item. A tap on the row itself goes to
       	  // WelfareItemClickListener, which receives the item.
       	  WelfareApplyClickListener applyListener = new WelfareApplyClickListener(this, applyButton, holder);
       	  WelfareItemClickListener welfareListener = new WelfareItemClickListener(this, item2);       	  

       	  applyButton.setOnClickListener(applyListener);
       	  canclebutton.setOnClickListener(applyListener);
       	  layoutwWelfare.setOnClickListener(welfareListener);  

    	}

    }  
    
    @Override
    public void onResume() {
    	super.onResume();
        // Reloads only when no login id was known before and one is now stored.
        if(uid == null || uid.equals("")) {
        	prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
	        uid = prefs.getString("uid", "");
	        if(uid != null && !uid.equals("")) {     
	        	this.loadData(new WelfareRefreshHandler(this));
	        }
		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {       
          // Only request code 8 with RESULT_OK is handled. If the "result" extra equals "1", the
          // list reloads through WelfareListHandler; any other value leaves the list as it is.
          if (resultCode == RESULT_OK && requestCode == 8){
        	  String str = data.getExtras().get("result").toString();
        	  
        	  /***返回结果为1时更新界面***/
        	  if(str != null && str.equals("1")) {
        		  this.loadData(new WelfareListHandler(this));
        	  }
          }
          
          super.onActivityResult(requestCode, resultCode, data); 
    }
}
