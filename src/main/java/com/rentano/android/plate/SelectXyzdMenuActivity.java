/*
 * A translucent menu screen that XyzdBrowserActivity opens with request code 20. It reads "wapUrl"
 * and "canBack" from its launching intent and shows the back button only when canBack is true.
 * Every choice ends the screen: refresh returns RESULT_OK, back returns result code 114, and
 * open-in-browser hands wapUrl to a VIEW intent. Cancel, the backdrop or a stray touch simply
 * close it.
 */
package com.rentano.android.plate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentano.android.R;
import com.rentano.common.BaseActivity;

public class SelectXyzdMenuActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout dialogLayout;
	private RelativeLayout finishLayout;
	private Button finishButton;
	private String wapUrl = "";
	private Intent intent;
	private boolean canBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_browser_layout);
		initDisplay();

	}

	private void initDisplay() {
		dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
		// Alpha 200 out of 255 keeps the backdrop partly see-through. The layout must have a
		// background, or getBackground() yields nothing to set.
		dialogLayout.getBackground().setAlpha(200); // 设置半透明
		dialogLayout.setOnClickListener(this);
		finishLayout = (RelativeLayout) findViewById(R.id.btn_finish_layout);
		finishButton = (Button) findViewById(R.id.btn_finish);
		finishButton.setOnClickListener(this);

		findViewById(R.id.btn_refresh).setOnClickListener(this);
		findViewById(R.id.btn_open_browser).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);

		// The launching intent is kept so finishWithBack and finishWithRefresh can return it, with
		// its extras, as the result data.
		intent = getIntent();
		wapUrl = intent.getStringExtra("wapUrl");
		// A missing extra defaults to false, which hides the back button.
		canBack = intent.getBooleanExtra("canBack", false);
		if (canBack) {
			finishLayout.setVisibility(View.VISIBLE);
		} else {
			finishLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closing from the backdrop or Cancel sets no result, so the caller receives
		// RESULT_CANCELED and does nothing.
		case R.id.dialog_layout:
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_finish:
			finishWithBack();
			break;
		case R.id.btn_refresh:
			finishWithRefresh();
			break;
		case R.id.btn_open_browser:
			openInBrowser();
			break;
		default:
			finish();
			break;
		}
	}

	private void finishWithBack() {
		// XyzdBrowserActivity.onActivityResult checks for 114 to step its WebView back one page.
		setResult(114, intent);
		finish();
	}

	private void finishWithRefresh() {
		setResult(RESULT_OK, intent);
		finish();
	}

	private void openInBrowser() {
		// If starting the viewer fails, for example when no app handles the URL, the error is
		// ignored and the menu still closes.
		try {
			startActivity(new Intent(
					"android.intent.action.VIEW", Uri
							.parse(wapUrl)));
		} catch (Exception e) {

		}
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no child view consumes lands here and closes the menu.
		finish();
		return super.onTouchEvent(event);
	}
}
