package com.rentano.android;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.rentano.android.home.HomeActivity;
import com.rentano.android.login.LoginActivity;
import com.rentano.android.message.PushMessageTabActivity;
import com.rentano.android.myself.TabMyHomeActivity;
import com.rentano.android.plate.ForumMainActivity;
import com.rentano.android.plate.ForumPostActivity;
import com.rentano.android.plate.PostThreadActivity;
import com.rentano.common.AppConfig;
import com.rentano.common.AppUtils;
import com.rentano.common.BaseActivity;
import com.rentano.common.NetworkChecker;
import com.rentano.data.NoticeCount;
import com.rentano.data.PromptInfo;
import com.rentano.frame.JsonProcess;
import com.rentano.frame.MyApplication;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页导航，整个应用的主体框架，负责首页、论坛、信息、同城、登录等模块间的跳转功能<br>
 * 使用TabActivity、RadioGroup实现
 */
public class MenuTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener{
	
	/* 首页|信息|第5页|第6页 导航 */
	private TabHost tabHost;
	
	private SharedPreferences preferences;
	Button postButton;
	
	NoticeCount messageInfo;
	private Handler messageHandler;
	
	private String uid;
	private Display display;
	
	private MessageReceiver messageReceiver;
	
	Intent currentIntent;
	Map pushData;
	
	String pendingTagOne;
	String pendingTagTwo;
	String pendingTagThree;
	
	private Intent homeIntent, forumIntent,pushIntent;	
	private Intent loginIntent, myHomeIntent;
	
	private RadioGroup tabRadioGroup;// 导航按钮组
	private RadioButton homeRadio;	// 0首页
	private RadioButton forumRadio; // 1论坛
	private RadioButton loginTabRadio; // 2信息
	public static RadioButton infoRadio;// 3信息
	public static RadioButton pushRadio,pushHintRadio;
	public static RadioButton loginRadio;
	private RadioButton messageRadio;
	
	public static TextView messageCountView;
	private long lastBackPressTime = 0L;// 记录上一次点击返回键的时间	
	
	int pendingCount = 0;
	Drawable pushIcon = null;
	public static Drawable pushIconPressed = null;
	public static Drawable mailIcon = null;
	public static Drawable mailIconPressed = null;
	Drawable infoIcon = null;
	Drawable infoIconPressed = null;
	
	private int screenWidth = 0;
	
	/**
	 * Parses a flat JSON object into a map of its top-level keys. Null input or text that is not a
	 * JSON object yields an empty map, never null. Nested objects and arrays stay as JSONObject or
	 * JSONArray values.
	 */
	public static Map jsonToMap(String json){
		Map map = new HashMap();
		try {
			if(json!= null){
				JSONObject jsonObject=new JSONObject(json);
				Iterator<String> iterator = jsonObject.keys();
				String key = null;

				
				while (iterator.hasNext()) {
					key = iterator.next();
					map.put(key, jsonObject.get(key));  
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 return map;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/* 开启统计 */
		com.umeng.common.Log.LOG = true;
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
				
		if(preferences == null)
		preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
		
		setContentView(R.layout.menu_tab);
		MyApplication.getInstance().addActivity(MenuTabActivity.this); // 添加Activity到堆栈
		messageCountView = (TextView) findViewById(R.id.messnum);
		display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();	
		
		if(screenWidth > 0)
		{
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
			// The integer division runs first, so the badge margin snaps to whole fifths: a 480 px
			// screen gives 480/5*2 = 192, and a 482 px screen gives the same 192.
			int leftMargin = screenWidth/5*2;
			params.setMargins(leftMargin, 0, 0, 0);
			messageCountView.setLayoutParams(params);
			messageCountView.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		
		// These drawables are swapped onto pushRadio in onCheckedChanged. The static ones outlive
		// this instance and are replaced on each onCreate.
		pushIcon = getResources().getDrawable(R.drawable.tab_ico5);
		pushIconPressed = getResources().getDrawable(R.drawable.tab_ico5_h);
		mailIcon = getResources().getDrawable(R.drawable.mail_ts05);
		mailIconPressed = getResources().getDrawable(R.drawable.mail_ts05_h);
		infoIcon = getResources().getDrawable(R.drawable.tab_ico3);
		infoIconPressed = getResources().getDrawable(R.drawable.tab_ico3_h);
		
		AppConfig.pageCount = 0;
		
		tabRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
		 
		// The listener is attached before any radio is checked below, so each setChecked call in
		// onCreate runs onCheckedChanged and switches the tab.
		tabRadioGroup.setOnCheckedChangeListener(this);
		tabHost = getTabHost();

		homeRadio = (RadioButton) findViewById(R.id.radio_button0);
		forumRadio = (RadioButton) findViewById(R.id.radio_button1);
		loginTabRadio = (RadioButton) findViewById(R.id.radio_button2);
		messageRadio = (RadioButton) findViewById(R.id.radio_button4);
		infoRadio = (RadioButton) findViewById(R.id.radio_button5);
		
		pushRadio = (RadioButton) findViewById(R.id.radio_button6);
		pushHintRadio = (RadioButton) findViewById(R.id.radio_button06);
		loginRadio = (RadioButton) findViewById(R.id.radio_button_login);
		
		postButton = (Button)findViewById(R.id.Posting);
		
		// 创建Intent，代表要启动的Activity
		homeIntent = new Intent(this, HomeActivity.class);			
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			// The caller's extras are forwarded to the home tab only when they carry a forumLists
			// list.
			ArrayList list = (ArrayList) bundle.getSerializable("forumLists");
			if (list != null) {
				homeIntent.putExtras(bundle);
			}
		}

		// These tags ("iHome", "iBBS", "iInfo", "iPush", "message") are the keys onCheckedChanged
		// passes to setCurrentTabByTag, so renaming one means changing both places. The login
		// radio and the info radio both map to "iInfo".
		tabHost.addTab(tabHost.newTabSpec("iHome").setIndicator("", getResources().getDrawable(R.drawable.tab_ico1_selector)).setContent(homeIntent));

		forumIntent = new Intent(this, ForumMainActivity.class);
		tabHost.addTab(tabHost.newTabSpec("iBBS").setIndicator("", getResources().getDrawable(R.drawable.tab_ico2_selector)).setContent(forumIntent));
		
		AppConfig.debugEnabled = true;
		
		loginIntent = new Intent(this, LoginActivity.class);
		tabHost.addTab(tabHost.newTabSpec("iInfo").setIndicator("", getResources().getDrawable(R.drawable.tab_ico3_selector)).setContent(loginIntent));
				
	    pushIntent = new Intent(this,PushMessageTabActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabHost.addTab(tabHost.newTabSpec("iPush").setIndicator("", getResources().getDrawable(R.drawable.tab_ico5_selector)).setContent(pushIntent));
	
		myHomeIntent = new Intent(this, TabMyHomeActivity.class);
		tabHost.addTab(tabHost.newTabSpec("message").setIndicator("", getResources().getDrawable(R.drawable.tab_ico3_selector)).setContent(myHomeIntent));
		
		//根据返回参数判断应该显示的Tab页
		Bundle extras = getIntent().getExtras();
		// All tabs must be added before this point, because checking a radio switches to its tag.
		// Extras without a matching TabName leave the TabHost on its first tab.
		if(extras != null)
		{
			String tabName = extras.getString("TabName");
			if(tabName != null && tabName.equals("message"))
			{
				messageRadio.setChecked(true);
			}
			else if(tabName != null && tabName.equals("iPush"))
			{
				AppConfig.retryCount = 1;
				pushRadio.setChecked(true);
			}
		}
		else
		{
			tabHost.setCurrentTab(0);
		}
		
		postButton.setOnClickListener(new MenuTabClickListener(this));
		
		messageHandler = new MenuTabHandler(this);
		registerMessageReceiver();
		
		//获取最新的intent，以判断需要打开哪些主页面
		currentIntent = getIntent();
		Bundle boundle = currentIntent.getExtras();
		if(boundle!=null){
	
			if (currentIntent != null) {
			
			// A non-empty JSON push extra can both open a post and preselect the push tab.
			String extraJson = boundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA);
			if (extraJson != null && !extraJson.equals("")) {
				pushData = new HashMap();
				pushData = jsonToMap(extraJson);
				// Key "xyzd1" carries a thread id, and the post opens with an empty fid on top of
				// this activity, whatever else the payload holds.
				if (pushData.containsKey("xyzd1")) {
					String extra = pushData.get("xyzd1").toString();
					if (extra != null && !"".equals(extra)) {
						Intent detailActivity = new Intent(this,
								ForumPostActivity.class);
						detailActivity.putExtra("fid", "");
						detailActivity.putExtra("tid", extra);
						startActivity(detailActivity);
					}
				}
				// When the payload parses to a PromptInfo, the hint button and the count badge
				// replace the push button. Checking the hidden pushRadio afterwards still fires
				// onCheckedChanged.
				PromptInfo pushInfo = JsonProcess.parsePrompt(extraJson);
				if (pushInfo != null) {
					AppConfig.cityName = pushInfo.getNewPrompt();
					pushHintRadio.setVisibility(View.VISIBLE);
					messageCountView.setVisibility(View.VISIBLE);
					pushRadio.setVisibility(View.GONE);
					tabHost.setCurrentTabByTag("iPush");
					pushRadio.setChecked(true);
				}
			}
		}
			
		}
				
		/* 由切换档口决定要显示的导航图标 */
		preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);	
		// A missing uid is read as "". Logged-out users get infoRadio in place of messageRadio.
		// The count is fetched only for a logged-in user with a network.
		uid = preferences.getString("uid", "");
		
		if(uid == null || uid.equals(""))
		{			
			messageRadio.setVisibility(View.GONE);
			infoRadio.setVisibility(View.VISIBLE);
		}
		else {
			
			// 获取数据
			infoRadio.setVisibility(View.GONE);
			messageRadio.setVisibility(View.VISIBLE);
			if(isNetworkAvailable(MenuTabActivity.this))
				loadMessageCount();
						
		}
	}
	/**
	 * 打开发帖页面，快速重复点击时忽略
	 */
	public void checkLoginAndPost() {
		// isRapidRepeat drops taps repeated too quickly, so a burst of taps opens a single post
		// screen.
		if (!AppUtils.isRapidRepeat()) {
			AppConfig.debugEnabled = false;
			startPostThread();
		}
	}

	/**
	 * 打开发帖页面
	 */
	private void startPostThread() {
		ArrayList<HashMap<String, Object>> myforumLists = new ArrayList<HashMap<String, Object>>();
		BaseActivity.fillForumList(myforumLists);
		Intent myIntent = new Intent(MenuTabActivity.this, PostThreadActivity.class);
		myIntent.putExtra("myforumLists", myforumLists);
		startActivity(myIntent);
		// This must follow startActivity directly to apply to that transition.
		overridePendingTransition(R.anim.writer__enter, R.anim.writer__exit);
		myforumLists.clear();
	}
	
	
	
	/**
	 * 按键转换响应
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	
		// Login state is re-read on every tab change, so logging in or out elsewhere shows up the
		// next time a tab is picked.
		preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);	
		uid = preferences.getString("uid", "");
		
		// versionCode is zeroed on every change, and only the push buttons set it back to 1.
		AppConfig.versionCode = 0;
		
		if(uid == null || uid.equals("") )
		{	
			messageRadio.setVisibility(View.GONE);
			infoRadio.setVisibility(View.VISIBLE);
		}
		else {

			// Entering either push button skips the count refresh. Every other change by a
			// logged-in user starts one.
			if (checkedId != R.id.radio_button6 && checkedId != R.id.radio_button06) {
				loadMessageCount();
			}
			infoRadio.setVisibility(View.GONE);
			messageRadio.setVisibility(View.VISIBLE);
		}
		switch (checkedId) {
		case R.id.radio_button6://信息
		{
			AppConfig.cityName = "";
			AppConfig.retryCount = 1;
			AppConfig.versionCode = 1;
			// Without a uid, the push button leads to the login tab instead of the push tab.
			if(uid == null || uid.equals("") || uid.length() <= 0)
			{
				pushRadio.isChecked();
				tabHost.setCurrentTabByTag("iInfo");
			}	
			else {
				tabHost.setCurrentTabByTag("iPush");
				// A launchCount of 0 or 1 sets the pressed icon, and any other value keeps the
				// current icon.
				if(AppConfig.launchCount == 1)
				pushRadio.setCompoundDrawablesWithIntrinsicBounds(null, pushIconPressed, null, null);
				else if(AppConfig.launchCount == 0)
					pushRadio.setCompoundDrawablesWithIntrinsicBounds(null, pushIconPressed, null, null);
				// Sets the push tab's static refresh flag.
				PushMessageTabActivity.needsRefresh = true;
			}
			break;
		}
		// Selecting the hint restores the plain push button and hides the count badge.
		case R.id.radio_button06:
		{
			AppConfig.cityName = "";
			tabHost.setCurrentTabByTag("iPush");
			pushRadio.setVisibility(View.VISIBLE);
			pushHintRadio.setVisibility(View.GONE);
			messageCountView.setVisibility(View.GONE);
			// versionCode was zeroed above, so this always holds here and the pressed icon is set
			// on every selection of the hint button.
			if (AppConfig.versionCode == 0) {
				pushRadio.setCompoundDrawablesWithIntrinsicBounds(null,
						pushIconPressed, null, null);
				AppConfig.versionCode = 1;
			}
			
			
			break;		
		}	
		case R.id.radio_button_login:
			tabHost.setCurrentTabByTag("iInfo");	
			break;
		// Leaving for this tab resets the push icon for logged-in users: launchCount 1 gives the
		// plain push icon, 0 gives the mail icon. radio_button1 and radio_button4 repeat this
		// rule.
		case R.id.radio_button0:// 首页
			tabHost.setCurrentTabByTag("iHome");
			AppConfig.retryCount = 0;
			if(AppConfig.launchCount == 1 && uid.length() > 0)
			pushRadio.setCompoundDrawablesWithIntrinsicBounds(null, pushIcon, null, null);
			else if (AppConfig.launchCount == 0 && uid.length() > 0)
			pushRadio.setCompoundDrawablesWithIntrinsicBounds(null, mailIcon, null, null);
			break;

		case R.id.radio_button1:// 论坛
			tabHost.setCurrentTabByTag("iBBS");
			AppConfig.retryCount = 0;
			if(AppConfig.launchCount == 1 && uid.length() > 0)
			pushRadio.setCompoundDrawablesWithIntrinsicBounds(null, pushIcon, null, null);
			else if (AppConfig.launchCount == 0 && uid.length() > 0)
			pushRadio.setCompoundDrawablesWithIntrinsicBounds(null, mailIcon, null, null);
			break;

		case R.id.radio_button4:// 留言									
			tabHost.setCurrentTabByTag("message");
			AppConfig.retryCount = 0;
			if(AppConfig.launchCount == 1 && uid.length() > 0)
			pushRadio.setCompoundDrawablesWithIntrinsicBounds(null, pushIcon, null, null);
			else if (AppConfig.launchCount == 0 && uid.length() > 0)
			pushRadio.setCompoundDrawablesWithIntrinsicBounds(null, mailIcon, null, null);
			break;	
		// The info tab uses the info icons instead of the push or mail icons.
		case R.id.radio_button5://消息
			tabHost.setCurrentTabByTag("iInfo");
			AppConfig.retryCount = 0;
			if(AppConfig.launchCount == 1 && uid.length() > 0)
			pushRadio.setCompoundDrawablesWithIntrinsicBounds(null, infoIcon, null, null);
			else if (AppConfig.launchCount == 0 && uid.length() > 0)
			pushRadio.setCompoundDrawablesWithIntrinsicBounds(null, infoIconPressed, null, null);
			
			break;
		default:
			break;
		}
	}
	
    /**
     * dispatchKeyEvent returns true for back without calling super, so in normal dispatch this
     * method never sees the back key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the first ACTION_DOWN counts. Repeats and ACTION_UP are swallowed, so one press is
        // never counted twice.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() ==KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            	exitOnBackPress();
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            	exitOnBackPress();
            }
            ret = true;
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }
	/**
	 * Two back presses within 2000 ms exit the whole app. Because lastBackPressTime starts at 0,
	 * the first press always shows the toast. For example, presses at 10,000 ms and 11,500 ms
	 * exit, while presses at 10,000 ms and 12,500 ms show the toast twice.
	 */
	private void exitOnBackPress() {
    	// 点击两次后退才会退出
    	// 时间间隔小于2秒算快速点击操作
		if(System.currentTimeMillis() - lastBackPressTime > 2 * 1000)
		{
	    	Toast.makeText(MenuTabActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
	    	lastBackPressTime = System.currentTimeMillis();  
		}
		else {
			MyApplication.exiting = false;
			AppConfig.cityName = null;
			MyApplication.getInstance().exit();
		}
	}
    
	/**
	 * Called once from onCreate and released in onDestroy.
	 */
	public void registerMessageReceiver() 
    {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // SYSTEM_HIGH_PRIORITY is 1000, which places this receiver ahead of default-priority
        // receivers for ordered broadcasts of this action.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MessageReceiver.MESSAGE_RECEIVED_ACTION);
        registerReceiver(messageReceiver, filter);
    }


	 public class MessageReceiver extends BroadcastReceiver 
	    {

	        public static final String MESSAGE_RECEIVED_ACTION = "com.wuxianxy.android.MESSAGE_RECEIVED_ACTION";
	        public static final String KEY_MESSAGE = "message";
	        public static final String KEY_EXTRAS = "extras";

	        @Override
	        public void onReceive(Context context, Intent intent) 
	        {
	            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) 
	            {
	                String message = intent.getStringExtra(KEY_MESSAGE);
	                String extras = intent.getStringExtra(KEY_EXTRAS);
	                StringBuilder showMsg = new StringBuilder();
	                showMsg.append("message : " + message + "\n");
	                if (!NetworkChecker.isEmpty(extras)) 
	                {
	                    showMsg.append("extras : " + extras + "\n");
	                }
	            }
	        }
	    }
	 
	 /**
	  * Fetches the notice count off the UI thread and reports through messageHandler: what 33 on
	  * success, -1 on failure.
	  */
	 private class MessageCountTask extends AsyncTask<String, Integer, String> {
			
			@Override
			protected String doInBackground(String... params) {
				return fetchMessageCount(params);

			}

			@Override
			protected void onPostExecute(String result) {
				handleCountResult(result);
			}

			/**
			 * Runs on the worker thread and writes the activity's preferences, uid and
			 * messageInfo. Any parameter other than "getmycount" returns "", and then no message
			 * is sent.
			 */
			protected String fetchMessageCount(String... params) {
				
				String returnMsg = "";
				
				if (params[0].equals("getmycount"))
				{
					preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);	
					uid = preferences.getString("uid", "");
					
					// messageInfo is assigned before message 33 is posted.
					messageInfo = JsonProcess.getNewNotice(uid, "");
					if(messageInfo!= null)
					returnMsg = "getnew_success";
					else returnMsg = "ping_me_error";
				}
				
				return returnMsg;
			}

			protected void handleCountResult(String result) 
			{
				
				super.onPostExecute(result);
				if (result.equals("getnew_success")) {

					Message Msg = Message.obtain();
					Msg.what = 33;
					messageHandler.sendMessage(Msg);
					
				} else if (result.equals("ping_me_error")) {

					Message Msg = Message.obtain();
					Msg.what = -1;
					messageHandler.sendMessage(Msg);
				}
			}
		}
	
/**
 * Returns false for a null context or when there is no active network.
 */
public boolean isNetworkAvailable(Context ctx){  
	  
    if(ctx != null){  
        ConnectivityManager mgr = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo info= mgr.getActiveNetworkInfo();  
        if(info != null){  
            return info.isAvailable();  
        }  
    }  
      
    return  false;  
}
	
	/**
	 * Checks the network itself, so callers need not. Each call starts a new task.
	 */
	public void loadMessageCount() {
		if(isNetworkAvailable(MenuTabActivity.this))
		new MessageCountTask().execute("getmycount");
	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// On return, a logged-out user has all push controls hidden and the login button shown. A
		// logged-in user gets a count refresh only while pushRadio is not visible.
		AppConfig.pageCount = 0;
		AppConfig.debugEnabled = true;
		
		preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);	
		uid = preferences.getString("uid", "");
		if(uid.length() <= 0 || uid.equals("") )
		{
			pushRadio.setVisibility(View.GONE);
			pushHintRadio.setVisibility(View.GONE);
			messageCountView.setVisibility(View.GONE);
			loginRadio.setVisibility(View.VISIBLE);				
		}
		else {	
			loginRadio.setVisibility(View.GONE);	
			if(isNetworkAvailable(MenuTabActivity.this) && pushRadio.getVisibility() != View.VISIBLE)
			loadMessageCount();
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		
		
	}
	
	
	@Override
	protected void onDestroy() {
		
	
		// Pairs with registerMessageReceiver in onCreate. Without it, the registered receiver
		// keeps a reference to this activity after it is destroyed.
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

}
