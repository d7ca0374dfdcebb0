/*
 * Shows a forum user's profile fields. When viewing another user, or when no uid is given, the
 * fields come from the Serializable "userBean" intent extra; otherwise they come from the
 * "loginInfo" preferences. ProfileLoadTask fetches the profile through JsonProcess.getUserSpace
 * off the main thread and posts a result code to loadHandler. initDisplay then needs the fetched
 * userInfo: for the user's own profile it writes the fields back under the keys fillFromPrefs
 * reads, then updates the static header labels on TabMyHomeActivity. A rightward horizontal fling
 * on the list area closes the screen when only one page is open.
 */
package com.rentano.android.myself;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.common.AppConfig;
import com.rentano.common.BaseActivity;
import com.rentano.data.UserInfo;
import com.rentano.frame.JsonProcess;
import com.rentano.views.PullToRefreshView;

public class TabMyMessageActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
	Bundle extras;
	String uid;
	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;
	int state = 0;
	int count = 0;
	
	int position = 0;
	int offset = 0;
	/**
	 * A copy of the latest down event, kept so onFling can still measure travel when it is handed
	 * a null first event.
	 */
	protected MotionEvent lastDownEvent = null;
	
	private TextView regDateView;
	private TextView lastVisitView;
	private TextView goldView;
	private TextView prestigeNumView;
	private TextView prestigeView;
	private TextView sexView;
	private TextView birthdayView;
	private TextView cityView;
	private TextView signatureView;

	private Button logoutButton;
	
	/**
	 * userInfo is set by ProfileLoadTask on its worker thread and read by initDisplay; userBean is
	 * the profile passed in through the intent.
	 */
	UserInfo userInfo;
	UserInfo userBean;
	
	LinearLayout listLayout;
    /**
     * When true, the logout button is hidden, preferences are never written, and the "other"
     * header labels and scroll helper are used in place of the user's own.
     */
    boolean isOther;
	
	/* 手势事件监听器 */
    GestureDetector gestureDetector;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.his_layout);
		
		listLayout = (LinearLayout)findViewById(R.id.lis);
    	// Touches on the list area go to onTouch and from there to the gesture detector, which is
    	// how a swipe reaches onFling.
    	listLayout.setOnTouchListener(this);
		
		regDateView = (TextView) findViewById(R.id.setAuthentication);
		lastVisitView = (TextView) findViewById(R.id.setDecoration);
		goldView = (TextView) findViewById(R.id.setGold);
		prestigeNumView = (TextView) findViewById(R.id.setPrestigeNum);
		prestigeView = (TextView) findViewById(R.id.setPrestige);
		sexView = (TextView) findViewById(R.id.setSex);
		birthdayView = (TextView) findViewById(R.id.setBirthday);
		cityView = (TextView) findViewById(R.id.setCity);
		signatureView = (TextView) findViewById(R.id.setSignature);
		
		// The extras bundle is dereferenced without a null check, so the intent must always carry
		// extras.
		extras = getIntent().getExtras();
		isOther = getIntent().getBooleanExtra("isOther", false);
		prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
		
		uid = extras.getString("uid");	
		// A missing or empty uid, or another user's profile, is filled from the bean. Otherwise
		// the cached preferences of the logged-in user are used.
		if ((uid == null || uid.equals("")) || isOther) {
			userBean = (UserInfo) extras.getSerializable("userBean");
			fillFromBean();
		} else {
			fillFromPrefs();
		}
		
		logoutButton = (Button) findViewById(R.id.logout_button);
		if (!isOther) {
			prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
			logoutButton.setOnClickListener(new TabMyMessageSettingsListener(this));
		} else {
			logoutButton.setVisibility(View.GONE);
		}
		
		if (!isOther) {
			// The scroll helpers are static fields on TabMyHomeActivity and may be null, which is
			// why attachLoader checks them before use.
			attachLoader(TabMyHomeActivity.mineScrollHelper);
		} else {
			attachLoader(TabMyHomeActivity.otherScrollHelper);
		}
		
    	// 初始化手势事件监听器
    	gestureDetector = new GestureDetector(this);
    	
    	// 手势情况下允许长按
    	gestureDetector.setIsLongpressEnabled(true);
	}
	
	/**
	 * Makes pull-to-refresh on the home screen's scroll helper reload this tab by replacing that
	 * helper's refresh listener; does nothing when the helper is null.
	 */
	public void attachLoader(PullToRefreshView pullToRefreshView) {
		if (pullToRefreshView != null) {
			pullToRefreshView.setOnRefreshListener(new TabMyMessageRefreshListener(this));
		}
	}
	
	Handler loadHandler;
	/**
	 * Requires userInfo to be non-null. Besides the fields fillFromPrefs shows, it also stores
	 * uid, username, faceurl, credits and upgradecredit. commit writes synchronously, so a later
	 * fillFromPrefs reads the new values.
	 */
	public void initDisplay() {
		if (!isOther) {
			prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
			prefsEditor = prefs.edit();
			prefsEditor.putString("uid", userInfo.getUid());
			prefsEditor.putString("username", userInfo.getUsername());
			prefsEditor.putString("faceurl", userInfo.getAuthorFace());
			prefsEditor.putString("regdate", userInfo.getRegDate());
			prefsEditor.putString("lastvisit", userInfo.getLastVisit());
			prefsEditor.putString("extcredits2", userInfo.getExtCredits2());
			prefsEditor.putString("extcredits1", userInfo.getExtCredits1());
			prefsEditor.putString("grouptitle", userInfo.getGroupTitle());
			prefsEditor.putString("gender", userInfo.getGender());
			prefsEditor.putString("birthyear", userInfo.getBirthYear());
			prefsEditor.putString("birthmonth", userInfo.getBirthMonth());
			prefsEditor.putString("birthday", userInfo.getBirthday());
			prefsEditor.putString("residecity", userInfo.getResideCity());
			prefsEditor.putString("qianm", userInfo.getSightml());
			prefsEditor.putString("credits", userInfo.getCredits());
			prefsEditor.putString("upgradecredit", userInfo.getUpgradeCredit());

			prefsEditor.commit();
		}
		
		// The header labels are static views on TabMyHomeActivity, one pair for the user's own
		// profile and one pair for others.
		if (!isOther) {
			TabMyHomeActivity.myAuthText.setText("积分："+userInfo.getCredits());
			TabMyHomeActivity.myGradeText.setText("等级："+userInfo.getGroupTitle());
		} else {
			TabMyHomeActivity.otherAuthText.setText("积分："+userInfo.getCredits());
			TabMyHomeActivity.otherGradeText.setText("等级："+userInfo.getGroupTitle());
		}
	}
	
	/**
	 * Must be executed with "getmyhome" as its first argument; any other first argument gives an
	 * empty result and posts no message.
	 */
	class ProfileLoadTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return loadHome((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String)result);
		}

		protected String loadHome(String... params) {
			String result = "";
			
			if (params[0].equals("getmyhome")) {
				userInfo = new UserInfo();
				userInfo = JsonProcess.getUserSpace("", uid, "1");
				
				// A null response counts as a network failure ("ping_me_error"). A retcode other
				// than "1" counts as a rejection.
				if (userInfo != null) {
					if (userInfo.getRetcode().equals("1")) {
						result = "getmember_ok";
					} else {
						result = "getmember_error";
					}
				} else {
					result = "ping_me_error";
				}
			}
			
			return result;
		}
		
		/**
		 * "getmember_ok" posts 16 and "ping_me_error" posts -1. "getmember_error" and an empty
		 * result post nothing.
		 */
		protected void showResult(String param) {
			super.onPostExecute(param);
			
			if (param.equals("getmember_ok")) {
				Message msg = Message.obtain();
				msg.what = 16;
				loadHandler.sendMessage(msg);
			} else if (param.equals("ping_me_error")) {
				Message msg = Message.obtain();
				msg.what = -1;
				loadHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Missing keys read as "", so a fresh install shows blank fields.
	 */
	public void fillFromPrefs() {
		regDateView.setText(prefs.getString("regdate", ""));
		lastVisitView.setText(prefs.getString("lastvisit",""));
		goldView.setText(prefs.getString("extcredits2", ""));
		prestigeNumView.setText(prefs.getString("extcredits1", ""));
		prestigeView.setText(prefs.getString("grouptitle",""));
		String sex = prefs.getString("gender", "");
		if (sex != null && !sex.equals("")) {
			// Gender is stored as a numeric string: 0, 1 and 2 map to the labels for undisclosed,
			// male and female. Any other number is shown as its digits, and a non-numeric value
			// makes parseInt throw NumberFormatException.
			switch (Integer.parseInt(sex)) {
			case 0:
				sex = "保密";
				break;
			case 1:
				sex = "男";
				break;
			case 2:
				sex = "女";
				break;
			}
		}
		sexView.setText(sex);
		String year = prefs.getString("birthyear", "");
		// A year of "0" means no birthday, and the view keeps its previous text. For example, year
		// "1990", month "5" and day "3" show "1990-5-3". With nothing stored, the year is ""
		// rather than "0", so the view shows "--".
		if (year != null && !year.equals("0")) {
			birthdayView.setText(year+"-"+prefs.getString("birthmonth", "")+"-"+prefs.getString("birthday", ""));
		}
		String resideCity = prefs.getString("residecity", "");
		// The literal text "null" is treated as absent, and the city view is left unchanged.
		if (resideCity != null && !resideCity.equals("null")) {
			cityView.setText(resideCity);
		
		}
		String qianm = prefs.getString("qianm", "");
		if(qianm != null && qianm.equals("null")) {
			qianm = "";
		}
		signatureView.setText(qianm);
	}
	/**
	 * Mirrors fillFromPrefs using userBean's getters. When the bean is null, every view keeps its
	 * layout default.
	 */
	public void fillFromBean() {
		if (userBean != null) {
			regDateView.setText(userBean.getRegDate());
			lastVisitView.setText(userBean.getLastVisit());
			goldView.setText(userBean.getExtCredits2());
			prestigeNumView.setText(userBean.getExtCredits1());
			prestigeView.setText(userBean.getGroupTitle());
			String sex = userBean.getGender();
			if (sex != null && !sex.equals("")) {
				switch (Integer.parseInt(sex)) {
				case 0:
					sex = "保密";
					break;
				case 1:
					sex = "男";
					break;
				case 2:
					sex = "女";
					break;
				}
			}
			sexView.setText(sex);
			String year = userBean.getBirthYear();
			if (year != null && !year.equals("0")) {
				birthdayView.setText(year+"-"+userBean.getBirthMonth()+"-"+userBean.getBirthday());
			}
			String resideCity = userBean.getResideCity();
			if (resideCity != null && !resideCity.equals("null")) {
				cityView.setText(resideCity);
			
			}
			String qianm = userBean.getSightml();
			if(qianm != null && qianm.equals("null")) {
				qianm = "";
			}
			signatureView.setText(qianm);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// onDown always returns true, so the detector claims each touch sequence and the later
		// move and up events can reach onFling.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// obtain makes a copy, because the system reuses the event object once the callback
		// returns.
		this.lastDownEvent = MotionEvent.obtain(e);
		System.err.println("ondown");
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 == null)
            // Fall back to the recorded down event
            e1 = this.lastDownEvent;

        // 当第一次下降事件没有接收到,返回.
        if (e1 == null || e2 == null)
            return false;
        
        // Closes only when all of these hold: rightward travel over 50 px, a single page open,
        // |velocityX| over 20, and vertical drift under 50 px. For example, dx 80 with dy 30 closes
        // the screen.
        if ((e2.getX() - e1.getX()) > 50) {
        	if (AppConfig.pageCount == 1) {
	        	if ((Math.abs(velocityX) > 20) && ((e1.getY() - e2.getY() >= 0 && e1.getY() - e2.getY() < 50) || (e2.getY() - e1.getY() > 0 
	        			&& e2.getY() - e1.getY() < 50))) {
	        		finish();
					// Called right after finish, so the slide-right animation replaces the default
					// exit animation.
					overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
				}
			}
		}
        
		// Returns true whether or not the screen closed, so the fling is always consumed.
		return true;		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * Built during construction, before onCreate runs, with this activity passed to
	 * TabMyMessageHandler.
	 */
	Handler messageHandler = new TabMyMessageHandler(this);
}
