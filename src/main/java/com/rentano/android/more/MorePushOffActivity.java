/*
 * Shows and changes the push-notification settings of the user whose uid is saved in the loginInfo
 * preferences. onCreate starts a JPushTask that fetches the current status, and each checkbox tap
 * starts another task that sends that setting's fixed code. Each task turns the server reply into
 * a result string and then into a message code for the screen's handler, and it leaves the reply
 * in the shared response field. Touches on the page layout and the scroll view are fed to a
 * GestureDetector, and a rightward fling closes the screen.
 */
package com.rentano.android.more;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.common.BaseActivity;
import com.rentano.data.PushSettings;
import com.rentano.frame.JsonProcess;

public class MorePushOffActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {

	CheckBox atBox;
	CheckBox msgBox;
	private Handler handler;// 处理数据
	private TextView titleText;
	GestureDetector gestureDetector;

	PushSettings response;

	SharedPreferences preferences;
	private String uid;
	CheckBox timeSetBox;
	CheckBox replyBox;
	
	private ImageView backButton;
	
	protected MotionEvent lastDownEvent = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more_pushset_layout);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.push_msgset);
		this.backButton = (ImageView) findViewById(R.id.back);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setOnClickListener(this);
		preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
		// If no uid was saved, the empty string is used, and the requests still run with it.
		uid = preferences.getString("uid", "");

		timeSetBox = (CheckBox) findViewById(R.id.pushtimesetbox);
		timeSetBox.setOnClickListener(this);

		msgBox = (CheckBox) findViewById(R.id.pushmsgview);
		msgBox.setOnClickListener(this);

		replyBox = (CheckBox) findViewById(R.id.pushreplyview);
		replyBox.setOnClickListener(this);

		atBox = (CheckBox) findViewById(R.id.pushaiteview);
		atBox.setOnClickListener(this);

		// The fetch starts before handler is assigned below. Its result arrives through
		// onPostExecute on the main thread, which cannot run until onCreate returns, so handler is
		// set by then.
		new JPushTask().execute("getJpush");

		LinearLayout pushLayout = (LinearLayout) findViewById(R.id.li);
		pushLayout.setOnTouchListener(this);
		
		ScrollView scrollView = (ScrollView) findViewById(R.id.li1);
		scrollView.setOnTouchListener(this);
		
		// This activity is its own gesture listener, so the events that onTouch passes in reach
		// onDown and onFling here.
		gestureDetector=new GestureDetector(MorePushOffActivity.this);
		gestureDetector.setIsLongpressEnabled(true);

		handler = new PushOffStateHandler(this);
	}

	

	

	/**
	 * Runs one request per execute call. params[0] picks get or set; for a set, params[1] is the
	 * setting code and params[2] is a tag naming the setting.
	 */
	public class JPushTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return runRequest(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);

		}

		protected String runRequest(String... params) {
			String result = "";
			if (params[0].equals("getJpush")) {
				// Each task writes the shared response field from its background thread, so after
				// several taps it holds whichever reply was written last.
				response = JsonProcess.getNoticeStatus(uid);
				if (response != null) {
					// A retcode of 1 counts as success; a null reply or any other code becomes
					// mi_error.
					if (response.getRetcode().equals("1")) {
						result = "getjpush_success";
					}

					else {
						result = "mi_error";
					}

				} else {
					result = "mi_error";
				}
			}

			else if (params[0].equals("setJpush")) {
				response = JsonProcess.updateNoticeStatus(uid, params[1]);
				if (response != null) {
					if (response.getRetcode().equals("1")) {
						// On success the tag chooses the result string; an unknown tag leaves the
						// string empty, and handleResult then sends no message.
						if (params[2].equals("jpushoffbox")) {
							result="jpushoffbox_success";
						}
						
						else if(params[2].equals("jpushtime")){
							result="jpushtime_success";
						}
						
						else if(params[2].equals("jpushmsg")){
							result="jpushmsg_success";
						}
						else if(params[2].equals("jpushat")){
							result="jpushat_success";
						}
						
						else if(params[2].equals("jpushreply")){
							result="jpushreply_success";
						}

					}
					
					else {
						result="mi_error";
					}

				}
				
				else {
					result="mi_error";
				}
			}

			return result;
		}

		protected void handleResult(String result) {
			super.onPostExecute(result);
			// Message codes: 1 for the loaded status, 36 to 40 for the off, time, message, at and
			// reply settings, and -1 for any failure.
			if (result.equals("getjpush_success")) {
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
			}
			
			else if (result.equals("jpushoffbox_success")) {
				Message msg = Message.obtain();
				msg.what = 36;
				handler.sendMessage(msg);
			}
			
			else if (result.equals("jpushtime_success")) {
				Message msg = Message.obtain();
				msg.what = 37;
				handler.sendMessage(msg);
			}
			
			else if (result.equals("jpushmsg_success")) {
				Message msg = Message.obtain();
				msg.what = 38;
				handler.sendMessage(msg);
			}
			else if (result.equals("jpushat_success")) {
				Message msg = Message.obtain();
				msg.what = 39;
				handler.sendMessage(msg);
			}
			
			else if (result.equals("jpushreply_success")) {
				Message msg = Message.obtain();
				msg.what = 40;
				handler.sendMessage(msg);
			}

			else if (result.equals("mi_error")) {
				Message msg = Message.obtain();
				msg.what = -1;
				handler.sendMessage(msg);
			}

		}
	}




	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
			break;
		
		case R.id.pushmsgview:
			// A CheckBox toggles itself before its click listener runs, so this flip returns the
			// box to the state it had before the tap. The other boxes below follow the same
			// pattern.
			if (msgBox.isChecked()) {
				msgBox.setChecked(false);
			}
			
			else {
				msgBox.setChecked(true);
			}
			// Only a fixed code per setting is sent (message 1, at 2, reply 3, off 4, time 5),
			// never the box's checked state.
			new JPushTask().execute("setJpush","1","jpushmsg");
			break;
			
		case R.id.pushreplyview:
			if (replyBox.isChecked()) {
				replyBox.setChecked(false);
			}
			
			else {
				replyBox.setChecked(true);
			}
			new JPushTask().execute("setJpush","3","jpushreply");
			break;
		
		case R.id.pushaiteview:
			if (atBox.isChecked()) {
				atBox.setChecked(false);
			}
			
			else {
				atBox.setChecked(true);
			}
			
			new JPushTask().execute("setJpush","2","jpushat");
			break;
		
		
		case R.id.jpushoffbox:
			
			new JPushTask().execute("setJpush","4","jpushoffbox");
			
			break;
		
		case R.id.pushtimesetbox:
	
			if (timeSetBox.isChecked()) {
				timeSetBox.setChecked(false);
			}
			
			else {
				timeSetBox.setChecked(true);
			}
			
			new JPushTask().execute("setJpush","5","jpushtime");
			
			break;
		default:
			break;
		}
		
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A copy is kept because the event passed in may be recycled, and onFling falls back to it
		// when its first event is null. Returning true makes onTouch report the DOWN as consumed,
		// so the view keeps delivering this gesture's later events.
		lastDownEvent=MotionEvent.obtain(e);
		System.err.println("ondown");
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
			if (e1==null) {
				e1=lastDownEvent;
				
			}
			
			if (e1!=null && e2!=null) {
				// Close on a fling of more than 50 px right, faster than 20 px/s horizontally,
				// with vertical drift under 50 px. Example: (10,200) to (90,230)
				// at 800 px/s closes.
				if (e2.getX()-e1.getX()>50 && Math.abs(velocityX)>20 &&(e1.getY()-e2.getY()>=0 && e1.getY()-e2.getY()<50 ||e2.getY()-e1.getY()>0 && e2.getY()-e1.getY()<50 )  ) {
					finish();
					overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
				}
				
				else if (e1.getX()-e2.getX()>50) {
					
					if (Math.abs(velocityX)>20) {
						
					}
					
			
				}
				// Any fling with both events present is reported as handled, whether or not it
				// closed the screen.
				return true;
			}
			

		
		return false;
	}



	@Override
	public void onLongPress(MotionEvent e) {
		
		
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



	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Every touch on the layout and the scroll view goes through the detector, and its return
		// value decides whether the view treats the event as consumed.
		return gestureDetector.onTouchEvent(event);
	}

}
