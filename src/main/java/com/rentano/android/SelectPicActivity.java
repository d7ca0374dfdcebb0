/*
 * Shows a dialog-style chooser that gets pictures for a post from the camera, a single gallery
 * pick, or the multi-select album screen, and returns them to the caller. Each button starts
 * another activity with its own request code (1 camera, 2 gallery, 0 album). onActivityResult
 * sends OK results to handlePickResult, which puts either one "photo_path" or a "photo_list" into
 * the caller's intent and finishes. The static PostThreadActivity.imagePaths list and
 * remainingImageCount are shared with other screens and are changed here.
 */
package com.rentano.android;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rentano.android.plate.AlbumActivity;
import com.rentano.android.plate.PostThreadActivity;
import com.rentano.common.BaseActivity;

import java.util.ArrayList;

/**
 * 弹出选择相机还是选择图片提示框
 */
public class SelectPicActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout layoutDialog;
	private Button takePhotoButton;
	private Button pickPhotoButton;
	private Button cancelButton;
	private Button morePhotoButton;
	
	/**
	 * Saved in onSaveInstanceState and restored in onCreate, so the camera's target row is still
	 * known if this activity is recreated while the camera app is in front.
	 */
	private Uri photoUri;
	private String photoPath;
	private Intent callerIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_layout);
		
		// Appends a placeholder entry on every creation; morePhotos filters out entries containing
		// "default" before handing the list on.
		PostThreadActivity.imagePaths.add("camera_default");
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		initDisplay();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}
	private void initDisplay()
	{
		layoutDialog = (LinearLayout)findViewById(R.id.dialog_layout);
		layoutDialog.setOnClickListener(this);
		takePhotoButton = (Button)findViewById(R.id.btn_take_photo);
		takePhotoButton.setOnClickListener(this);
		pickPhotoButton = (Button)findViewById(R.id.btn_pick_photo);
		pickPhotoButton.setOnClickListener(this);
		cancelButton = (Button)findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		morePhotoButton = (Button)findViewById(R.id.btn_more_photo);
		morePhotoButton.setOnClickListener(this);
		
		// Results are attached to the same intent that started this screen and sent back with
		// setResult.
		callerIntent = getIntent();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		// Taps on the surrounding layout and on any other registered view, such as the cancel
		// button, close the chooser without setting a result.
		case R.id.dialog_layout:
			
			finish();
			break;
		case R.id.btn_take_photo:
		{
			takePhoto();
			break;
		}
		case R.id.btn_pick_photo:
		{
			pickPhoto();
			break;
		}
		case R.id.btn_more_photo:
		{
			morePhotos();
			break;
		}
		default:
		{
			finish();
			break;
		}
		
	}
	}
	
	/**
	 * 启动相机程序拍照获取图片
	 */
	private void takePhoto()
	{
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
	    { 
	    	Intent intent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
	    	ContentValues values= new ContentValues(); 
	    	// Inserts an empty MediaStore row first so the camera writes its image to a known Uri;
	    	// onActivityResult deletes this row if the capture does not return OK.
	    	photoUri= this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values); 
	    	intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); 
	    	startActivityForResult(intent, 1); 
	    } 
	    else 
	    { 
	    	Toast.makeText(SelectPicActivity.this, "内存卡不存在", Toast.LENGTH_LONG).show(); 
	    } 
	}
	
	/**
	 * 启动图库选择图片
	 */
	private void pickPhoto()
	{
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 2);
	}
	
	private void morePhotos() 
	 {
		Intent intentF = new Intent(SelectPicActivity.this, AlbumActivity.class);
		Bundle bundleF = new Bundle();

		// 过滤掉默认占位图
		bundleF.putStringArrayList("dataList",
				filterDefaultPhotos(PostThreadActivity.imagePaths));
		// Tells the album screen how many more images may still be picked.
		bundleF.putInt("size", PostThreadActivity.remainingImageCount);
		intentF.putExtras(bundleF);
		this.startActivityForResult(intentF, 0);
	 }
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Any touch not consumed by a child view closes the dialog.
		finish();
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
	{
		// Cancelled or failed results are ignored, apart from removing the unused camera row.
		if (resultCode == RESULT_OK) {
			handlePickResult(requestCode, imageReturnedIntent);
		} else if (requestCode == 1 && photoUri != null) {
			getContentResolver().delete(photoUri, null, null);
			photoUri = null;
		}
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}
	private void handlePickResult(int requestCode, Intent imageReturnedIntent)
	{
		// For the gallery, the returned data Uri replaces photoUri; for the camera, photoUri is
		// still the row created in takePhoto.
		if (requestCode == 2) {
			if (imageReturnedIntent == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			} else {
				photoUri = imageReturnedIntent.getData();
				if (photoUri == null) {
					Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
					return;
				}
			}

		}
		// Handle more photos picking
		if (requestCode == 0)
		{
			ArrayList pathlist = (ArrayList) imageReturnedIntent
					.getExtras().getSerializable("dataList");
			if (pathlist != null) {
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inSampleSize = 2;
				int size = pathlist.size();
				// Each path is decoded at half size only to test that it is a readable image.
				// Unreadable ones are removed, and ii and size step back so the element shifted
				// into ii is not skipped. For example, with [a, b, c] where b fails, b is removed
				// at ii 1, ii drops to 0 and then rises to 1, reaching c, with size now 2.
				for (int ii = 0; ii < size; ii++) {
					Bitmap bitmap = null;
					String path = ((String) pathlist.get(ii)).toString();
					bitmap = BitmapFactory.decodeFile(path, op);

					if (bitmap == null) {
						pathlist.remove(ii);
						ii--;
						size--;
					}
				}
				// Only images that decoded count against the remaining quota.
				PostThreadActivity.remainingImageCount -= pathlist.size();
				callerIntent.putExtra("photo_list", pathlist);
				setResult(RESULT_OK, callerIntent);
				finish();
				return;
			}
		} else if (photoUri == null) {
			Toast.makeText(this, "找不到此图片，请到相册中选择！",
					Toast.LENGTH_LONG).show();
		} else {
			// Resolves the content Uri to a file path through the DATA column; a missing column or
			// an empty cursor leaves photoPath unchanged.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(photoUri, filePathColumn, null, null,
					null);
			if (cursor != null) {
				int columnIndex = cursor
						.getColumnIndex(filePathColumn[0]);
				if (columnIndex >= 0 && cursor.moveToFirst()) {
					photoPath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			// Only the suffixes .png, .PNG, .jpg and .JPG pass, so ".Jpg" or ".jpeg" is rejected.
			if (photoPath == null
					|| (!(photoPath.endsWith(".png")
							|| photoPath.endsWith(".PNG")
							|| photoPath.endsWith(".jpg") || photoPath
							.endsWith(".JPG")))) {
				Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
				return;
			} else {
				callerIntent.putExtra("photo_path", photoPath);
				setResult(RESULT_OK, callerIntent);
				finish();
			}
		}
	}
	
	/**
	 * Returns a new list without any entry containing "default", leaving the passed list
	 * unchanged.
	 */
	private ArrayList filterDefaultPhotos(ArrayList dataList)
	{
		 ArrayList arrayList = new ArrayList();
		 
		 //不让用本地默认图片做展示
		 for (String information : (ArrayList<String>) dataList) {
			 if (!information.contains("default")) {
				 arrayList.add(information);
			 }
		 }
		return arrayList;
		
	}
}
