package com.rentano.android.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentano.android.R;

/**
 * Asks whether a message that failed to send should be sent again. "重新发送" returns RESULT_OK to
 * the chat (request 9); "取消" or a tap outside the buttons returns RESULT_CANCELED.
 */
public class SelResendDialogActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_resend_dialog);
		findViewById(R.id.resend_layout).setOnClickListener(this);
		findViewById(R.id.btn_resend).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_resend) {
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
