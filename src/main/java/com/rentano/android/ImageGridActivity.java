/*
 * Shows a grid of images passed in the launching intent under "imagelist", with a button below it.
 * onCreate readies the shared ImageStoreHelper, reads the list and builds the grid adapter, which
 * is handed the activity's handler. The selection, item-click and button listeners each receive
 * this activity.
 */
package com.rentano.android;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;

import com.lanteMex.ad.ImageStoreHelper;
import com.lanteMex.adapter.GridAdapter;

import java.util.List;

public class ImageGridActivity extends Activity {
	
	Button button;
	ImageStoreHelper imageLoader;
	
	GridView gridView;
	GridAdapter adapter;
	List imageList;
	
	Handler handler = new ImageGridHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		
		imageLoader = ImageStoreHelper.getInstance();
		// Initialised before initGrid builds the adapter, which is the order onCreate keeps.
		imageLoader.init(getApplicationContext());
		
		imageList =  (List) getIntent().getSerializableExtra("imagelist");
		
		initGrid();
		
		button = (Button) findViewById(R.id.bt);
		button.setOnClickListener(new ImageGridDoneListener(this));
	}
	
	private void initGrid(){
		//复杂详情gridview控件
		gridView = (GridView) findViewById(R.id.gridview);
		// A transparent selector hides the default highlight on pressed cells.
		gridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		adapter = new GridAdapter(this, imageList, handler);
		gridView.setAdapter(adapter);
		
		adapter.setSelectionListener(new SelectCountListener(this));
		
		
		gridView.setOnItemClickListener(new ImageGridItemClickListener(this));
	}
}
