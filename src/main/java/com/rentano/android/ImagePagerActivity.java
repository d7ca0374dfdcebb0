/*
 * Full-screen swipeable viewer for a list of image URLs passed in the intent, opening at a given
 * index. initDisplay reads the URLs and the start position and sizes two bitmap arrays to the URL
 * count. onCreate then restores the position after recreation, builds the display options, and
 * wires up the pager, the title counter, and the back and save listeners. For each page the
 * adapter first tries ForumPostActivity's bitmapCache, then its imageCache, and only then starts a
 * network load; it records any cached bitmap in bitmaps at that page's index.
 */
package com.rentano.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.rentano.android.plate.ForumPostActivity;
import com.rentano.common.BaseActivity;
import com.rentano.views.ZoomableImageView;

import java.util.ArrayList;

public class ImagePagerActivity extends BaseActivity {
	//为Activity传递url时的参数
	public static final String EXTRA_IMAGES = "com.wuxianxy.universalimageloader.IMAGES";
	public static final String EXTRA_IMAGE_POSITION = "com.wuxianxy.universalimageloader.IMAGE_POSITION";

	
	/**
	 * Key under which onSaveInstanceState stores the current page, so a recreated activity reopens
	 * on it.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";

	
	DisplayImageOptions displayOptions;
	
	/**
	 * Format read from R.string.current_page. It receives the one-based page number as a string
	 * and the total image count.
	 */
	String pageFormat;
	
	
	
	ViewPager viewPager;
	private Button saveButton;

	ArrayList imageUrls = new ArrayList();
	int position;
	int imageCount;
	Intent intent;
	
	
	TextView titleText;
	int lastPosition;
	/**
	 * Both arrays have one slot per URL and are indexed by pager position.
	 */
	Bitmap[] loadedBitmaps;
	Bitmap[] bitmaps;
	
	public void initDisplay(){
		intent = getIntent();
		imageUrls = (ArrayList) intent.getSerializableExtra(EXTRA_IMAGES);
		// Defaults to 0, the first image, when the extra is absent.
		position = intent.getIntExtra(EXTRA_IMAGE_POSITION, 0);
		// Must follow the URL read, because both arrays below are sized from it.
		imageCount = imageUrls.size();
		
		bitmaps = new Bitmap[imageCount];
		loadedBitmaps = new Bitmap[imageCount];
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_activity);
		
		
		// Runs before the saved-state check, so a restored position replaces the intent's position
		// rather than being overwritten by it.
		initDisplay();
		
		//绑定位置
		if (savedInstanceState != null) {
			// After recreation, the saved page takes priority over the index from the intent.
			position = savedInstanceState.getInt(STATE_POSITION);
		}
		
		//设置图片显示属性
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.xyzd)
				.showImageOnFail(R.drawable.xyzd)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		
		titleText = (TextView) findViewById(R.id.title_text);
		findViewById(R.id.back).setOnClickListener(new ImagePagerBackListener(this));
		saveButton = (Button) findViewById(R.id.btn_save);
		
		//滑动控件
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new ImagePagerAdapter(imageUrls));
		viewPager.setCurrentItem(position);
		
		
		//计数
		pageFormat = getResources().getString(R.string.current_page);
		// Pages are zero-based, so opening at index 2 of 5 images fills the format with "3" and 5.
		String text = String.format(pageFormat,(position+1)+"",imageCount);

		titleText.setText(text);
		// Starts equal to the opening page.
		lastPosition = position;
			
		viewPager.setOnPageChangeListener(new ImagePagerPageListener(this));
		saveButton.setOnClickListener(new ImageSaveClickListener(this));
	}
	
	
	
	class ImagePagerAdapter extends android.support.v4.view.PagerAdapter{
		private ArrayList urls;
		private LayoutInflater inflater;
		final ImagePagerActivity pagerActivity = ImagePagerActivity.this;
		
	    //构造函数
		ImagePagerAdapter(ArrayList urls){
			this.urls = urls;
			inflater = getLayoutInflater();
		}
		public int getCount() {
			return urls.size();
		}
		public boolean isViewFromObject(View view, Object object) {
			// Each page is keyed by its inflated view, the object instantiateItem returns.
			return view.equals(object);
		}
		public Object instantiateItem(ViewGroup container, int position) {
			// Each call inflates a fresh page, and destroyItem removes that view again.
			View image = inflater.inflate(R.layout.post_pager_image, container, false);
			ZoomableImageView imageZoomView = (ZoomableImageView) image.findViewById(R.id.post_image);
			ProgressBar loading  =  (ProgressBar) image.findViewById(R.id.loading); 
			Bitmap map = null;
			// The URL at this position is the key for both cache lookups and for the network load.
			String imageUrl = urls.toArray()[position].toString();
			//加载大图前，先判断内存缓存中是否有它的小图，有则先加载
			if (ForumPostActivity.bitmapCache != null) {
				map = (Bitmap) ForumPostActivity.bitmapCache.get(imageUrl);
			}
			if (map != null) {
				loading.setVisibility(View.GONE);
				// Only the first bitmap found for a position is kept; later visits leave a filled
				// slot unchanged.
				if(bitmaps[position] == null)
					bitmaps[position] = map;
				// A cache hit goes through the same fade-in displayer the network path uses and is
				// reported as coming from memory.
				displayOptions.getDisplayer().display(map, imageZoomView, LoadedFrom.MEMORY_CACHE);
			} else {
				//判断磁盘中是否存在小图缓存
				if (ForumPostActivity.imageCache != null) {
					map = ForumPostActivity.imageCache.get(imageUrl);
				}
				if (map != null) {
					loading.setVisibility(View.GONE);
					if(bitmaps[position] == null)
						bitmaps[position] = map;
					displayOptions.getDisplayer().display(map, imageZoomView, LoadedFrom.MEMORY_CACHE);
				} else {
					//小图和图片都没有，加载大图
					try{
					// The image is fetched only when both caches miss. The listener gets this
					// adapter, the spinner and the position, and any exception thrown while
					// starting the load is caught and ignored.
					imageLoader.displayImage(urls.toArray()[position].toString(), imageZoomView, displayOptions,new ImageLoadListener(this,loading,position));
					} catch(Exception e2){
						
					}
				}
			}
			((ViewPager) container).addView(image, 0);
			// The returned view becomes the key checked by isViewFromObject and removed in
			// destroyItem.
			return image;
		}
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		public Parcelable saveState() {
			return null;
		}
		@Override
		public void finishUpdate(View view) {
		}
		@Override
		public void startUpdate(View view) {
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		 // Each bitmap not yet recycled is recycled; null slots are skipped.
		 if (loadedBitmaps != null) {
	            for (Bitmap b : loadedBitmaps) {
	                if (b != null && !b.isRecycled()) {
	                	b.recycle();
	                }
	            }
	        }
	}
	
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the page being viewed, which onCreate reads back under the same key.
		outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
	}

}
