/*
 * Shows a three-button dialog that sends the image and phone buttons to chooseImage and
 * choosePhone and closes itself on cancel.
 */
package com.rentano.image.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.rentano.android.R;

public class AvatarChooseDialog extends Dialog implements View.OnClickListener {

	private Button imgButton;
	private Button phoneButton;
	private Button cancelButton;
	private LayoutInflater mInflater;

	public AvatarChooseDialog(Context context) {

		super(context);

		mInflater = LayoutInflater.from(context);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Inflating with a null parent means the root's layout params are ignored; the buttons can
		// only be found after this call, since findViewById searches the content set here.
		setContentView(mInflater.inflate(R.layout.gl_modify_avatar_choose_dialog, null));

		imgButton = (Button) findViewById(R.id.gl_choose_img);
		phoneButton = (Button) findViewById(R.id.gl_choose_phone);
		cancelButton = (Button) findViewById(R.id.gl_choose_cancel);

		imgButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Clicks from any other view id fall through without action.
		switch (v.getId()) {
		case R.id.gl_choose_img:
			chooseImage();
			break;
		case R.id.gl_choose_phone:
			choosePhone();
			break;
		case R.id.gl_choose_cancel:
			AvatarChooseDialog.this.dismiss();
			break;
		}

	}

	public void chooseImage() {
	}

	public void choosePhone() {
	}

}
