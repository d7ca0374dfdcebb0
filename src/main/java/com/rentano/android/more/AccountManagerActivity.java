package com.rentano.android.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentano.android.MenuTabActivity;
import com.rentano.android.R;
import com.rentano.android.login.LoginActivity;
import com.rentano.common.AccountDbHelper;
import com.rentano.common.AppConfig;
import com.rentano.common.BaseActivity;
import com.rentano.data.UserInfo;
import com.rentano.frame.JsonProcess;

import java.util.ArrayList;
import java.util.List;

public class AccountManagerActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener{

	ListView accountList;
	private ScrollView scrollView;
    private ImageView backButton;
    private LayoutInflater inflater;
    private AccountAdapter adapter;
    private Button accountIdButton;
    private Button addAccountButton;
    private Button deleteAccountButton;
    SharedPreferences.Editor prefsEditor;
    Dialog dialog;
	AccountDbHelper accountDbHelper;
	public static boolean fromMenu = false;
	Cursor cursor;
	Handler handler;
	LoginTask loginTask;
	SharedPreferences loginPrefs;
	UserInfo userData;
    String username, password, accountType, nickName, avatarUrl, token, uid = "";
    GestureDetector gestureDetector;
    protected MotionEvent lastDownEvent = null;
    private List accounts = new ArrayList();
    boolean hasCurrentAccount = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_manager);
		fromMenu = false;
		loginPrefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
		inflater = getLayoutInflater();
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		accountIdButton = (Button) findViewById(R.id.accountid_bg);
		accountIdButton.setOnClickListener(this);
		addAccountButton = (Button) findViewById(R.id.add_account);
		addAccountButton.setOnClickListener(this);
		deleteAccountButton = (Button) findViewById(R.id.delete_account);
		deleteAccountButton.setOnClickListener(this);

		accountDbHelper = new AccountDbHelper(this);
		cursor = accountDbHelper.queryAll();
		accountList = (ListView) findViewById(R.id.threadlist);		
		adapter = new AccountAdapter(cursor);
		accountList.setAdapter(adapter);
		accountList.setDivider(getResources().getDrawable(R.drawable.list_divider_line));
		
		handler = new AccountManagerHandler(this);
		
		scrollView = (ScrollView)findViewById(R.id.li);
    	scrollView.setOnTouchListener(this);  
    	gestureDetector = new GestureDetector(this);
    	gestureDetector.setIsLongpressEnabled(true); 
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			initDisplay();
			break;
		case R.id.accountid_bg:
			if (!adapter.editMode) {
				accountIdButton.setText("完成");
				adapter.editMode = true;
			} else {
				accountIdButton.setText("更改");
				adapter.editMode = false;
			}
			accountList.invalidateViews();
			break;
		case R.id.add_account:
			Intent intent = new Intent(AccountManagerActivity.this, LoginActivity.class);
			AppConfig.debugEnabled = false;
			intent.putExtra("isAddAccount", true);		         		    
			startActivity(intent);
			break;
		case R.id.delete_account:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您确认要退出该账号吗?");
			builder.setPositiveButton("确定", new AccountLogoutClickListener(this));
			builder.setNegativeButton("取消", null);
			builder.show();
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				initDisplay();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public void initDisplay() {
		if (fromMenu) {
			finish();
			Intent intent = new Intent(this, MenuTabActivity.class);
			intent.putExtra("TabName", "message");
			startActivity(intent);
		} else {
			finish();
            overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
		}
	}
	
	public class AccountAdapter extends BaseAdapter {
		final AccountManagerActivity activity = AccountManagerActivity.this;
		Cursor cursor;
		private boolean editMode = false;
		
	    public AccountAdapter(Cursor cursorArg) {
	        cursor = cursorArg;
	    }
	    
		@Override
		public int getCount() {
			return cursor.getCount();
		}
		
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
		    if(convertView == null){
		    	holder = new ViewHolder();
		        convertView = inflater.inflate(R.layout.account_manager_list, null);
		        holder.accountNameLayout = (RelativeLayout) convertView.findViewById(R.id.accountnameid);
		        holder.exitButton = (Button) convertView.findViewById(R.id.exitaccid);
		        holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrow3);
		        holder.listDealImage = (ImageView) convertView.findViewById(R.id.list_dealinfo_image);
		        holder.selectedLoginImage = (ImageView) convertView.findViewById(R.id.seloginid);
		        holder.noSelectedLoginImage = (ImageView) convertView.findViewById(R.id.noseloginid);
		        convertView.setTag(holder);
		    } else {
		    	holder = (ViewHolder)convertView.getTag();
		    }
		    
		    if (editMode) {
		    	holder.exitButton.setVisibility(View.VISIBLE);
		    	holder.arrowImage.setVisibility(View.GONE);
			} else {
		        holder.exitButton.setVisibility(View.GONE);
		        holder.arrowImage.setVisibility(View.VISIBLE);
		    }
		    
		    TextView accountIdText = (TextView) convertView.findViewById(R.id.accountid);
		    TextView accountNameText = (TextView) convertView.findViewById(R.id.accountesid);
		    TextView passwordText = (TextView) convertView.findViewById(R.id.accountpwd);
		    TextView accountTypeText = (TextView) convertView.findViewById(R.id.loginlyid);
		    if (cursor.getCount() > position) {
			    cursor.moveToPosition(position);
		        accountIdText.setText(cursor.getInt(0) + "");
		        accountNameText.setText(cursor.getString(1));
		        passwordText.setText(cursor.getString(2));
		        accountTypeText.setText(cursor.getString(3));

		        // Mark the account that is currently logged in
		        if (loginPrefs.getString("username", "").equals(cursor.getString(1))) {
		        	holder.selectedLoginImage.setVisibility(View.VISIBLE);
		        	hasCurrentAccount = true;
		        } else {
		        	holder.selectedLoginImage.setVisibility(View.GONE);
		        }

		        String url = cursor.getString(4);
		    	if (url != null && !url.equals("")) {
		    	    imageLoader.displayImage(url, holder.listDealImage);
		        }
		    }
	        
	        holder.exitButton.setOnClickListener(new ExitAccountClickListener(this, accountNameText, passwordText, accountIdText));
	        holder.accountNameLayout.setOnClickListener(new LoginClickListener(this, accountTypeText, passwordText, accountNameText));

		    return convertView;
		}
	}
	
	final cn.jpush.android.api.TagAliasCallback aliasCallback = new AccountTagAliasCallback(this);
	
	void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	class LoginTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return loginInBackground(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleLoginResult(result);
		}
		
        protected String loginInBackground(String... params) {
        	String result = "";
            if (params[0].equals("login")) {
            	userData = new UserInfo();
            	userData = JsonProcess.getUserLogin(username, password);
            } else if (params[0].equals("otherlogin")) {
            	userData = new UserInfo();
	    		userData = JsonProcess.weiboLogin(params[1], params[2], params[3]);
            }
            
            if (userData != null) {
            	String sessionId = userData.getSessionId();
                if (userData.getRetcode().equals("1")) {
                	result = "login_ok";
                	UserInfo space = JsonProcess.getUserSpace("", userData.getUid(), "1");
                	if (space != null) {
                		userData = space;
                	}
                	userData.setSessionId(sessionId);
                } else {
                	result = "login_reg_error";
                }
            } else {
            	result = "ping_me_error";
            }
            return result;
        }

        protected void handleLoginResult(String result) {
            super.onPostExecute(result);
            
            if (result.equals("login_ok")) {
                accountDbHelper.addAccount(userData.getUsername(), password, accountType, userData.getAuthorFace());
                loginPrefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
                AppConfig.loggedIn = true;
                uid = loginPrefs.getString("uid", "");
            	LoginActivity.saveUserInfo(loginPrefs, prefsEditor, userData, password);
            	final Message message = Message.obtain();
            	message.what = 1;
            	handler.sendMessage(message);
            } else if (result.equals("login_reg_error")) {
            	Message message = Message.obtain();
				message.what = 2;
				handler.sendMessage(message);
            } else if (result.equals("ping_me_error")) {
            	Message message = Message.obtain();
				message.what = -1;
				handler.sendMessage(message);
            }
        }
        
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		cursor.requery();
		accountList.invalidateViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(cursor.isClosed() == false)      
			cursor.close();
		accountDbHelper.close();
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
			imageLoader.getDiscCache().clear();
		}
	}
	
    static class ViewHolder {
    	public TextView accountIdText = null;
        public RelativeLayout accountNameLayout = null;
        Button exitButton = null;
        ImageView arrowImage = null;
        ImageView listDealImage = null;
        ImageView selectedLoginImage = null;
        ImageView noSelectedLoginImage = null;
    }
	
	void sendMessageWithText(String text) {
        handler.sendMessage(handler.obtainMessage(AccountManagerHandler.SET_ALIAS, text));
    }
	
    public boolean onTouch(View v, MotionEvent event) 
    { 
    	 return gestureDetector.onTouchEvent(event);
    } 

	@Override
	public boolean onDown(MotionEvent event) {
		lastDownEvent = MotionEvent.obtain(event);
		System.err.println("ondown");
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 == null) {
			e1 = lastDownEvent;
		}
		if(e1 == null || e2 == null) {
			return false;
		}
		
		// A mostly horizontal swipe to the right closes the page
		if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 20
				&& (e1.getY() - e2.getY() >= 0 && e1.getY() - e2.getY() < 50 || e2.getY() - e1.getY() > 0 && e2.getY() - e1.getY() < 50)) {
			finish();
            overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
		} else if (e1.getX() - e2.getX() > 50) {
			Math.abs(velocityX);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
}
