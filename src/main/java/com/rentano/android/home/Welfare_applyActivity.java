/*
 * Lets a logged-in user join an activity, or cancel joining it; the activity is identified by the
 * "tid" extra. An "apply" extra of "1" selects cancel mode, which hides the form. The apply button
 * joins the four form fields with "|" and runs ApplyTask with an operation name, the tid and that
 * joined string. The task calls JsonProcess on a background thread and maps the outcome to a
 * status string. Back on the UI thread, that string becomes a message code sent to
 * WelfareApplyHandler.
 */
package com.rentano.android.home;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.common.BaseActivity;
import com.rentano.common.CommonUtils;
import com.rentano.data.StatusResult;
import com.rentano.frame.JsonProcess;

public class Welfare_applyActivity extends BaseActivity implements OnClickListener{
	private ApplyTask applyTask;	
	private LinearLayout applyLayout;
	private EditText nameEdit;
	private EditText numberEdit;
	private EditText qqEdit;
	private EditText textEdit;
	private Button applyButton;
	private Button cancelButton;	
	
	private Handler resultHandler;
	
	private SharedPreferences prefs;
    private String uid = "";
    private String tid = "";
    /**
     * Copied from the "apply" extra. In both onCreate and onClick, "1" means cancel mode, and any
     * other value or null means apply mode.
     */
    private String applyFlag = "";
    
    StatusResult result;
    private ProgressDialog progressDialog6 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welfare_apply);
		
		applyLayout = (LinearLayout) findViewById(R.id.applylayout);
		nameEdit = (EditText) findViewById(R.id.applyname);
		numberEdit = (EditText) findViewById(R.id.applynumber);
		qqEdit = (EditText) findViewById(R.id.applyqqnum);
		textEdit = (EditText) findViewById(R.id.applytext);
		applyButton = (Button) findViewById(R.id.applybut);
		cancelButton = (Button) findViewById(R.id.canclebut);
		
		prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
		uid = prefs.getString("uid", "");
		
		//从活动列表中传回的值
		tid = getIntent().getStringExtra("tid");
		applyFlag = getIntent().getStringExtra("apply");
		if(applyFlag != null && applyFlag.equals("1")) {
			((TextView)findViewById(R.id.title_text)).setText("取消报名");
			applyLayout.setVisibility(View.GONE);
			
		} else {
			((TextView)findViewById(R.id.title_text)).setText("我要参加");
			applyLayout.setVisibility(View.VISIBLE);
		}
		
		((ImageView)findViewById(R.id.back)).setVisibility(View.VISIBLE);					
		
		((ImageView)findViewById(R.id.back)).setOnClickListener(this);
		applyButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		resultHandler = new WelfareApplyHandler(this);
	}

    void initDisplay() {
    	try {
			if (progressDialog6 != null) {
				progressDialog6.dismiss();
				progressDialog6 = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.back:
			case R.id.canclebut:		
				finish();
				break;
			case R.id.applybut:
				String name = nameEdit.getText().toString();
				String number = numberEdit.getText().toString();
				String qqNumber = qqEdit.getText().toString();
				String text = textEdit.getText().toString();
				
				// Cancel mode skips validation. With the form hidden, the fields are usually
				// empty, which gives "|||" as the joined string.
				if(applyFlag != null && applyFlag.equals("1")) {
					//取消活动报名
					applyTask = new ApplyTask();
					
					progressDialog6 = CommonUtils
							.createProgressDialog(Welfare_applyActivity.this, null,
									"正在取消....", false, true);
					
					String adfrom = name + "|" + number + "|" + qqNumber + "|" + text;
					applyTask.execute(new String[]{"setDelActivityapply", tid, adfrom});
					
				} else {
					// Apply mode requires a name and a phone number; the other two fields may be
					// empty. For example, name "A" and number "1" with nothing else gives "A|1||".
					if(name == null || name.equals("")) {
						AppUtils.showAlertDialog(Welfare_applyActivity.this, "示例社区", "请输入真实姓名!");
					} else if(number == null || number.equals("")) {
						AppUtils.showAlertDialog(Welfare_applyActivity.this, "示例社区", "请输入手机号码!");
					} else {
							//报名
							applyTask = new ApplyTask();
							
							progressDialog6 = CommonUtils
									.createProgressDialog(Welfare_applyActivity.this, null,
											"正在提交....", false, true);
							
							String adfrom = name + "|" + number + "|" + qqNumber + "|" + text;
							applyTask.execute(new String[]{"setActivityapply", tid, adfrom});
						
					}
				}
				
				
				//隐藏键盘
				InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				// This runs after every branch of the apply button, including a failed validation,
				// so the keyboard is hidden even when an alert is shown.
				inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
				break;			
		}

	}

	/**
	 * A raw AsyncTask. execute receives a String[], which becomes the varargs array itself, so the
	 * cast in doInBackground succeeds. Element 0 is the operation name, 1 is the tid, and 2 is the
	 * joined form text.
	 */
	private class ApplyTask extends AsyncTask {
		
		@Override
		protected Object doInBackground(Object... params) {
			return requestApply((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			sendResult((String) result);
		}
		
		protected String requestApply(String... callInfo) {
			String infoStr = "";	
		    // The login id is re-read from preferences on the background thread, so a login made
		    // after onCreate is used. An empty id yields "nologin" without any network call.
		    prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
			uid = prefs.getString("uid", "");
			// Both operations map results the same way: retcode "1" is success, anything else is
			// failure, and a null result is reported as "ping_me_error". An unknown operation name
			// returns the empty string.
			if(callInfo[0].equals("setActivityapply")) {
				if(uid != null && !uid.equals("")) {        
					result = JsonProcess.applyForActivity(uid, callInfo[1], callInfo[2]);
					if(result != null) {			
						if (result.getRetcode().equals("1")) {
							infoStr = "applyActivity_success";
						} else {
							infoStr = "applyActivity_failed";
						}
					} else {
						infoStr = "ping_me_error";
					}
				} else {
					infoStr = "nologin";
				}
			} else if(callInfo[0].equals("setDelActivityapply")) {
				if(uid != null && !uid.equals("")) {        
					result = JsonProcess.cancelActivityApplication(uid, callInfo[1], callInfo[2]);
					if(result != null) {			
						if (result.getRetcode().equals("1")) {
							infoStr = "applyActivity_success";
						} else {
							infoStr = "applyActivity_failed";
						}
					} else {
						infoStr = "ping_me_error";
					}
				} else {
					infoStr = "nologin";
				}
			}
			
			return infoStr;
		}
		/**
		 * Runs on the UI thread through onPostExecute and converts the status string into a
		 * message code: success is 42, failure is 43, "ping_me_error" is -1 and "nologin" is 41.
		 * The empty string sends no message.
		 */
		protected void sendResult(String resultStr) {
			super.onPostExecute( resultStr);	
			
			if(resultStr.equals("applyActivity_success")) {				
				Message msg = Message.obtain();
	   		    msg.what = 42;
	   		    resultHandler.sendMessage( msg);				
			} else if (resultStr.equals("applyActivity_failed")) {
				Message msg = Message.obtain();
	         	msg.what = 43;
	         	resultHandler.sendMessage( msg);
			}  else if (resultStr.equals("ping_me_error")) {
				Message msg = Message.obtain();
	         	msg.what = -1;
	         	resultHandler.sendMessage( msg);
			}  else if (resultStr.equals("nologin")) {
				Message msg = Message.obtain();
	         	msg.what = 41;
	         	resultHandler.sendMessage( msg);
			}
		}	
	}
	
}
