/*
 * Lists device images in a grid. onCreate initialises the ImageStoreHelper singleton, loads its
 * images, and binds them to a BucketAdapter whose item clicks go to SelectPicClickListener. The
 * static selectedBitmap is set on each creation and can be read by other classes.
 */
package com.rentano.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridView;

import com.lanteMex.ad.ImageStoreHelper;
import com.lanteMex.adapter.BucketAdapter;

import java.util.List;

public class SelectPicListActivity extends Activity{

	List imageList;
	ImageStoreHelper imageLoaderManager;
	GridView gridView;
	BucketAdapter imageAdapter ;
		
 	int selectedCount = 0;
	
	/**
	 * Static, so it is shared by all instances and replaced each time loadImageList runs.
	 */
	public static Bitmap selectedBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectpic_list);
		
		imageLoaderManager = ImageStoreHelper.getInstance();
		imageLoaderManager.init(getApplicationContext());
		loadImageList();
		
		setupGrid();
	
	}
	private void loadImageList()
	{
		imageList = imageLoaderManager.getImages(false);
		selectedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.box_tj);
		
	}
	
	private void setupGrid()
	{
		
		gridView = (GridView)findViewById(R.id.gridview);
		imageAdapter = new BucketAdapter(this, imageList);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new SelectPicClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
		{
			// When the opened screen reports OK, this list closes too and returns RESULT_CANCELED
			// to its own caller.
			setResult(RESULT_CANCELED, new Intent(this, SelectPicActivity.class));
			finish();	
		}
	}
}
