/*
 * Lets the user choose images. The launching intent carries the selection limit and the paths
 * already chosen. A grid adapter and a load task fill the picker grid, and a horizontal strip
 * shows one thumbnail per chosen path. The strip, the path-to-thumbnail map and the ok button's
 * count label start in step through showSelectedImages, and removeSelectedImage keeps them in step
 * afterwards; both work on the same dataList. getJpegPaths lists JPEG files from the device media
 * store.
 */
package com.rentano.android.plate;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanteMex.adapter.SelectImageAdapter;
import com.lanteMex.core.ImageLoader;
import com.rentano.android.R;
import com.rentano.common.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AlbumActivity extends BaseActivity{

	ArrayList selectedList = new ArrayList();
	/**
	 * Maps each chosen path to its strip thumbnail, so a path can be removed without searching the
	 * layout.
	 */
	HashMap imageViews = new HashMap();
	LinearLayout selectedImageLayout;//选择的多个图片列表
	HorizontalScrollView scrollView;
	SelectImageAdapter imageAdapter;
	private GridView imageGrid;
	ArrayList dataList = new ArrayList();
	ProgressBar progressBar;
	/**
	 * Upper bound shown in the ok button label; 0 when the intent has no size extra.
	 */
	int maxCount=0;
	Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		//图片选择
		Intent pickImage = getIntent();
		maxCount = pickImage.getIntExtra("size", 0);
		Bundle b = pickImage.getExtras();
		dataList= (ArrayList) b.getSerializable("dataList");
		initDisplay();
		bindListeners();
	}

	private void initDisplay()
	{

		//图片选择区域
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressBar.setVisibility(View.GONE);
		imageGrid = (GridView) findViewById(R.id.myGrid);
		// The adapter is handed the same dataList reference that removeSelectedImage later edits.
		imageAdapter = new SelectImageAdapter(this, selectedList,dataList);
		imageGrid.setAdapter(imageAdapter);
		loadImages();
		selectedImageLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
		okButton = (Button) findViewById(R.id.ok_button);
		scrollView = (HorizontalScrollView)findViewById(R.id.scrollview);
		showSelectedImages();
	}



	/**
	 * Adds one 100x100 thumbnail per path in dataList and sets the label; for example 2 paths with
	 * maxCount 9 give 完成(2/9). A null list leaves the strip empty and the label unchanged. A
	 * repeated path adds two thumbnails, but the map keeps only the later one.
	 */
	private void showSelectedImages()
	{
		if(dataList != null){

			for (int i = 0; i < dataList.size(); i++) {

				String path = (String) dataList.get(i);
				ImageView imageView =  (ImageView) LayoutInflater.from(this).inflate(R.layout.choose_imageview, selectedImageLayout,false);
				selectedImageLayout.addView(imageView);
				imageViews.put(path, imageView);
				ImageLoader.getInstance(this).displayImage(imageView, path, R.drawable.box_tj, 100, 100);
				imageView.setOnClickListener(new AlbumItemClickListener(this, path));
			}
			okButton.setText("完成(" + dataList.size() + "/" + maxCount + ")");
		}
	}



	private void bindListeners()
	{
		imageAdapter.setOnSelectListener(new AlbumPickListener(this));
		okButton.setOnClickListener(new OkClickListener(this));

	}

	/**
	 * For a path with no thumbnail this changes nothing and returns false. Otherwise it drops the
	 * thumbnail, its map entry and the first matching dataList entry, then recounts the label.
	 */
	boolean removeSelectedImage(String imagePath)
	{
		boolean result = false;
		if (imageViews.containsKey(imagePath))
		{
			selectedImageLayout.removeView((View) imageViews.get(imagePath));
			imageViews.remove(imagePath);
			removeFromList(dataList,imagePath);
			result = true;
			okButton.setText( "完成(" + dataList.size()+"/"+maxCount+")");
		}

		return result;
	}

	/**
	 * Removes only the first equal entry; the break stops the loop before any shifted index is
	 * read.
	 */
	private void removeFromList(ArrayList list,String imagepath){
		for(int i=0;i<list.size();i++){
			if(((String)list.get(i)).equals(imagepath)){
				list.remove(i);
				break;
			}
		}

	}




	private void loadImages()
	{
		new AlbumLoadTask(this).execute();
	}

	/**
	 * The ACTION_PICK intent only carries the external images URI. The query keeps rows whose MIME
	 * type is image/jpeg, sorted by file path, and managedQuery ties the cursor to this activity's
	 * lifecycle.
	 */
	final ArrayList getJpegPaths()
	{
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		final Uri jpegUri = intent.getData();
		ArrayList paths = new ArrayList();

		Cursor cursor = managedQuery(jpegUri, new String[] { MediaStore.Images.Media.DATA }, MediaStore.Images.Media.MIME_TYPE + " = 'image/jpeg' ", null, MediaStore.Images.Media.DATA);

		while (cursor.moveToNext())
		{
			String data = cursor.getString(0);
			File imageFile = new File(data);
			paths.add(imageFile.getAbsolutePath());
		}

		return paths;
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

}
