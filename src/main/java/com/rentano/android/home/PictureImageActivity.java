/*
 * Shows forum picture threads as a two-column waterfall of cards inside a Fragment. onCreateView
 * builds the views and calls loadData, which runs a first-page loader on a new Thread and reports
 * back through a Handler. resetWaterfall then rebuilds the columns from pictures, dealing items
 * across them in turn. Each card's cover is fetched by a BitmapLoadTask, downsampled, and its view
 * height scaled to the column width, while avatars go through the shared ImageLoader. The isPaused
 * flag is set in onDestroyView and cleared in onCreateView, and layoutWaterfall checks it before
 * creating each column.
 */
package com.rentano.android.home;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ForumThread;
import com.rentano.data.LikeResult;
import com.rentano.views.LazyScrollView;
import com.telbetro.widget.CircularImage;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class PictureImageActivity extends Fragment {

	
	
	private LazyScrollView scrollView;
	LinearLayout container;
	
	/**
	 * One vertical LinearLayout per column, recreated by layoutWaterfall; addPictureItem indexes
	 * it by column position, so it must hold columnCount entries before any item is added.
	 */
	ArrayList columns;
	private Display display;
	/**
	 * Screen width divided by columnCount, e.g. 720 / 2 = 360 px; used both as each column's width
	 * and as the target width when scaling cover heights.
	 */
	private int columnWidth;
	SharedPreferences preferences;
	String sortKeySecondary;
	String sortKeyPrimary;
	
	
	LikeResult likeResult;
	/**
	 * Items laid out by layoutWaterfall; addPictureItem reads its data back from this list by
	 * index, so the list must not change while the waterfall is being built.
	 */
	public ArrayList<ForumThread> pictures;
	ArrayList<ForumThread> nextPictures;
	int columnCount = 2;
	
	public int currentPage = 1;
	public int pageOffset = 0;
	
	int pendingIndex = 0;
	int pendingCount = 0;
	private ProgressDialog progressDialog = null;
	private LayoutInflater inflater;
	
	private ImageLoader imageLoader = null;
    private String category = "0";
	
	DisplayImageOptions displayOptions;
	/**
	 * Mapped from category by setCategory: "0" gives 2247 and "1" gives 2258; any other value
	 * keeps the previous id.
	 */
	String categoryId="2247";
	
	View headerView;
	View footerView;
	View footerLoading;
	private TextView headerText;
	boolean isLoading = false;
	View noDataView;
	LinearLayout noDataContainer;
	View loadingView;
	
	/**
	 * Column that receives the next card; it is not reset by layoutWaterfall, so a rebuild
	 * continues the rotation from where the last one stopped.
	 */
	int nextColumn = 0;
	
	public ArrayList cachedPictures;
	private boolean hasPendingRefresh = false;
	private boolean isPaused = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null)
            getView().setVisibility(View.VISIBLE);
        else if (getView() != null)
            getView().setVisibility(View.GONE);
    }
	
	/**
	 * category is overwritten only by a non-empty value, and categoryId is chosen from the value
	 * passed in.
	 */
	public void setCategory(String cat)
	{
		if(cat != null && !cat.equals(""))
			category = cat;
		if(cat.equals("0"))
		{
			categoryId="2247";
		}else if(cat.equals("1"))
		{
			categoryId="2258";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		isPaused = false;
		// Display width is read once per view creation, so columnWidth is not recomputed until the
		// view is created again.
		display = getActivity().getWindowManager().getDefaultDisplay();
		columnWidth = display.getWidth() / columnCount;
		this.inflater = inflater;
		View rootView = inflater.inflate(R.layout.picture_watermain, null);

		
		
		imageLoader = ImageLoader.getInstance();

		// The same placeholder drawable is used while loading, for an empty URI and on failure;
		// RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.xyzd)
				.showImageForEmptyUri(R.drawable.xyzd).showImageOnFail(R.drawable.xyzd).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		noDataContainer = (LinearLayout)rootView.findViewById(R.id.nodataid);
		noDataView = inflater.inflate(R.layout.nodata_layout, null);
		noDataContainer.addView(noDataView);
		
		scrollView = (LazyScrollView) rootView.findViewById(R.id.waterfall_scroll);
		this.container = (LinearLayout) rootView.findViewById(R.id.waterfall_container);
		headerView = rootView.findViewById(R.id.mHeaderView);
		headerText= (TextView) headerView.findViewById(R.id.pulldown_header_text);
		headerText.setText("刷新中...");
		footerView = rootView.findViewById(R.id.mFooterView);
		footerLoading = footerView.findViewById(R.id.pulldown_footer_loading);
		loadingView = rootView.findViewById(R.id.loadwaitid);
		
		// Starts the background load and returns at once, so the view is shown before any data
		// arrives.
		loadData();
		return rootView;

	}
	
	@Override
	public void onResume() {
        super.onResume();
        // Only the category "0" tab reacts to the shared flag and clears it, so a category "1" tab
        // never consumes it.
        if(PictureMainActivity.needsRefresh && category.equals("0"))
        {
        	refresh();
        	PictureMainActivity.needsRefresh = false;
        }
	}
	
	public void loadData()
	{
		loadFirstPage(new PictureImageLoadedHandler(this));
	}
	
	/**
	 * Each call starts a new Thread, and nothing here stops two loads from running at the same
	 * time.
	 */
	public void loadFirstPage(Handler handler)
	{
		Thread thread = new Thread(new PictureImageFirstPageLoader(this,handler));
        thread.start();
	}
	
	public void loadNextPage(Handler handler)
	{
		Thread thread = new Thread(new PictureImagePageLoader(this, handler));
        thread.start();
	}
	
	public void refreshPage(Handler handler)
	{
		Thread thread = new Thread(new PictureImageDetailLoader(this, handler));
        thread.start();
	}

	public void refresh()
	{		
		loadFirstPage(new PictureImageLoadHandler(this));
	}
	
	/**
	 * Touches views, so it must run on the UI thread; the scroll view is reset and given a fresh
	 * listener before the columns are rebuilt.
	 */
	final void resetWaterfall() {
		scrollView.initChild();
		scrollView.setScrollListener(new PictureImageScrollListener(this));
		layoutWaterfall();
	}
	
	/**
	 * Downloads one cover off the UI thread, then resizes the target ImageView to keep the image's
	 * aspect ratio at column width.
	 */
	private class BitmapLoadTask extends
	AsyncTask<String, Void, Bitmap> {
		private ImageView targetView;

		public BitmapLoadTask(ImageView imageView) {
			targetView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {

			return loadBitmap(params);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showBitmap(bitmap);
		}

		protected Bitmap loadBitmap(String... params) {
			String url = params[0];
			return downloadBitmap(url);
		}

		protected void showBitmap(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// A null bitmap, from a failed download or decode, leaves the placeholder view
			// unchanged.
			if (bitmap != null) {
				float width = (float) bitmap.getWidth();
				float height = (float) bitmap.getHeight();
				if (width > 0 && height > 0) {
					// Example: columnWidth 360 and a decoded 180x240 bitmap give ratio 2.0, so the
					// view height becomes 480.
					float ratio = columnWidth / width;
					float targetHeight = height * ratio;
					LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) targetView
							.getLayoutParams();
					layout.height = (int) targetHeight;
					targetView.setLayoutParams(layout);
				}
				targetView.setImageBitmap(bitmap);
			}
		}
	}
	
	public void layoutWaterfall() 
	{
		// New column layouts are appended to container; this method does not remove any existing
		// children.
		columns = new ArrayList();
		for (int i = 0; i < columnCount; i++) {
			if(isPaused)
				return;
			LinearLayout linearLayout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setLayoutParams(params);
			columns.add(linearLayout);
			container.addView(linearLayout);
		}
		
		if (pictures != null) {
			int count = pictures.size();
			for (int i = 0; i < count; i++) {
				ForumThread item = pictures.get(i);
				String attachment = item.getPic();
				// Only the first '#'-separated entry is used as the cover, e.g. "a.jpg#b.jpg"
				// gives "a.jpg"; a value made only of '#' splits into an empty array and is
				// skipped.
				String[] pics = attachment.split("#");
				if (pics.length < 1) {
					continue;
				}
				int index;
				// Round-robin placement: with 2 columns starting at 0, items go to columns 0, 1,
				// 0, 1.
				if (nextColumn >= columnCount) {
					nextColumn = 0;
				}
				index = nextColumn;
				nextColumn = index + 1;
				addPictureItem(pics[0], index, i);
			}
		}
	}
	
	/**
	 * Returns null on a malformed URL, an I/O error or OutOfMemoryError; decodeStream can also
	 * return null for data it cannot decode.
	 */
	public Bitmap downloadBitmap(String url) {
		try {
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 halves each dimension, so the bitmap holds a quarter of the
			// pixels.
			options.inSampleSize = 2; // width，hight设为原来的二分一  
			options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
			options.inPurgeable = true;// 同时设置才会有效
			options.inInputShareable = true;// 当系统内存不够时候图片自动被回收
			
			URL urls = new URL(url);
			InputStream inputStream = urls.openStream();
			try {
				return BitmapFactory.decodeStream(inputStream, null, options);
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
			}
		} catch (final MalformedURLException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
		}
		return null;
	}
	
	/**
	 * position selects the column and index selects the item in pictures; the cover download runs
	 * asynchronously while the text and avatar are filled in right away.
	 */
	void addPictureItem(String cover, int position, int index) {
		LinearLayout imageLayout = (LinearLayout) inflater.inflate(
				R.layout.picture_wateritem, null);
		((LinearLayout) columns.get(position)).addView(imageLayout);

		ImageView tmp = (ImageView) imageLayout
				.findViewById(R.id.list_dealinfo_image);
		
		LinearLayout coverLay = (LinearLayout) imageLayout
				.findViewById(R.id.titlelay);
		TextView phototitle = (TextView) imageLayout
				.findViewById(R.id.hottitle);
		TextView piccount = (TextView) imageLayout
				.findViewById(R.id.index_num);
		
		CircularImage myavatar = (CircularImage) imageLayout.findViewById(R.id.my_avatar);
		
		TextView uidname = (TextView) imageLayout.findViewById(R.id.uidname);
		TextView datetime = (TextView) imageLayout.findViewById(R.id.dateid);
		ImageView honxin = (ImageView) imageLayout.findViewById(R.id.honxin);
		TextView goodnum = (TextView) imageLayout.findViewById(R.id.goodnum);
		RelativeLayout goodlay = (RelativeLayout) imageLayout.findViewById(R.id.goodlay);
		try {
			BitmapLoadTask task = new BitmapLoadTask(tmp);
			task.execute(cover);
		} catch (Exception e) {
		}
		
		
		ForumThread exhibition = pictures.get(index);
		phototitle.setText(exhibition.getSubject());
		piccount.setText(exhibition.getReplies()); 
		datetime.setText(exhibition.getDateline());
		uidname.setText(exhibition.getAuthor());
		String avatarUrl = AppUtils.getAvatarUrl(exhibition.getAuthorId(), 3);

		imageLoader.displayImage(avatarUrl, myavatar, displayOptions);
		
		goodnum.setText(exhibition.getRecommendAdd());
		
		String hasLikeFlag = exhibition.getMemberRecommend();
		// An item already liked ("1") gets the filled heart and red count and no like listener;
		// any other value makes the like area clickable.
		if(hasLikeFlag !=null && hasLikeFlag.equals("1"))
		{
			honxin.setBackgroundResource(R.drawable.honhxin);
			goodnum.setTextColor(getResources().getColor(R.color.red));
		}else
		{
			honxin.setBackgroundResource(R.drawable.xin);
			goodnum.setTextColor(getResources().getColor(R.color.picture_dateline));
			goodlay.setOnClickListener(new PictureImageLikeListener(this,exhibition,honxin,goodnum));
		}
		
		tmp.setOnClickListener(new PictureImageTopicClickListener(this,exhibition));
		coverLay.setOnClickListener(new PictureImageThreadClickListener(this,exhibition));
	}
	
	
	/**
	 * Clears the reference after dismissing, so repeated calls do nothing.
	 */
	void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroyView() {
		// Set before the view is torn down so that later layoutWaterfall calls stop before
		// creating columns.
		isPaused = true;
        super.onDestroyView();
	}
}
