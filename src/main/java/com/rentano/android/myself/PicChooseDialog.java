/*
 * Avatar picker dialog with two actions. Each dismisses the dialog and starts another activity for
 * a result through the home activity: a gallery pick with request code 5, or a camera capture with
 * request code 6. The camera path targets a PNG named by the current time in
 * TabMyHomeActivity.screenshotDir. It records that name in the static
 * TabMyHomeActivity.photoFileName.
 */
package com.rentano.android.myself;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.rentano.image.helper.AvatarChooseDialog;

import java.io.File;
import java.util.Date;

class PicChooseDialog extends AvatarChooseDialog{

final TabMyHomeClickListener clickListener;

PicChooseDialog(TabMyHomeClickListener clickListener, Context context){
	super(context);
	this.clickListener = clickListener;
}

@Override
	public void chooseImage() {
		this.dismiss();
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		this.clickListener.activity.startActivityForResult(intent, 5);
	}

	@Override
	public void choosePhone() {
		this.dismiss();
		// Camera capture needs mounted external storage; without it, the method only dismisses the
		// dialog.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))// 判断SD卡是否存在
		{
			try {
				TabMyHomeActivity.photoFileName = "";
				// Milliseconds since the epoch plus ".png" gives each capture its own file name.
				TabMyHomeActivity.photoFileName =  String.valueOf( (new Date()).getTime() ) + ".png";
				final File dir = TabMyHomeActivity.screenshotDir;
				if (!dir.exists()) {
					// Creates the directory tree on first use, so the output file has a parent to
					// be written into.
					dir.mkdirs();
				}
				
				final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				final Uri tempUri = Uri.fromFile(new File(dir, TabMyHomeActivity.photoFileName));
				intent.putExtra("orientation", 0);
				// With EXTRA_OUTPUT, the camera app writes the full image to this file URI.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
				
				this.clickListener.activity.startActivityForResult(intent, 6);
			} catch (final ActivityNotFoundException e) {
			}
		}
	}
}
