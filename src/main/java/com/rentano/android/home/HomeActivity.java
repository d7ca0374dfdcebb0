/*
 * Builds and drives an app home screen: a pull-to-refresh list of hot threads whose header holds a
 * banner pager with page dots, notice and welfare entries, shortcut tabs and a coin display.
 * onCreate wires the views and starts several HomeDataTask AsyncTasks, each chosen by a string
 * key. fetchData calls JsonProcess off the main thread and stores the result in activity fields,
 * and sendResultMessage turns the returned status string into a numbered Message for handler.
 * Other loads run on plain threads through startLoadTask and startPageLoadTask, each with its own
 * handler. The banner views live in the static cachedList, which setTopImageData fills and
 * MyPagerAdapter reads by index.
 */
package com.rentano.android.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.lorbezo.android.MainActivity;
import com.imitation.Zxing.CaptureActivity;
import com.rentano.android.R;
import com.rentano.android.plate.ForumPostActivity;
import com.rentano.common.AppUtils;
import com.rentano.common.BaseActivity;
import com.rentano.data.StatusResult;
import com.rentano.data.Banner;
import com.rentano.data.ForumGroup;
import com.rentano.data.ForumThread;
import com.rentano.data.SubForum;
import com.rentano.frame.JsonProcess;
import com.rentano.frame.MyApplication;
import com.rentano.cache.image.CacheManager;
import com.rentano.views.ChildViewPager;
import com.rentano.views.PullDownView;
import com.rentano.views.ScrollOverListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HomeActivity extends BaseActivity
		implements View.OnClickListener {
	ArrayList topAdList;
	/**
	 * Banner data for the pager, assigned only on the main thread in sendResultMessage and then
	 * read by setTopImageData.
	 */
	ArrayList<Banner> topFlashList;
	/**
	 * Rows for HotListAdapter; null counts as an empty list.
	 */
	ArrayList<ForumThread> hotList;
	int loadOffset = 0;
	private String  uid;
	private SharedPreferences pref3;
	/**
	 * Receives the what codes sent by sendResultMessage: 10, 25, 111, 112, -1, 44, 45 and 46.
	 */
	public Handler handler;
	LinearLayout noticelay;
	TextView noticeinfo;
	LinearLayout nodatalay;
	/**
	 * Static, so each new instance's onCreate overwrites it.
	 */
	public static LayoutInflater inflater;
	private ScrollOverListView listView;
	PullDownView mPullDownView;
	float startx;
	float starty;
	float endx;
	float endy;
	private TextView tv01,tv02,tv03,tv04;
	StatusResult goldInfo;
	
	SharedPreferences loginInfo;


	ArrayList views2;
	TextView moneytext;
	TextView moneysum;
	DisplayImageOptions imageOptions;
	private CacheManager cache;
	private HomeDataTask messageAsyncTask;

	View topImgLay;
	ChildViewPager pager;

	private TextView topImgTitle;
	
	ImageView searchImg;
	private ImageButton menusimg;
	private ImageButton erweimasimg;

	/**
	 * The five page-dot views in the header, rebuilt on each checkNetworkAndInit call; the page
	 * listener bounds-checks against this size.
	 */
	List<View> dots;
	ProgressDialog progressDialog2=null;
	private SharedPreferences pref;

	private SharedPreferences.Editor preEdit;
	RelativeLayout zdfuli;
	RelativeLayout zdhuodong;
	TextView zdfuliText;
	TextView zdhuodongText;

	ArrayList imagelist;
	/**
	 * Key handed to isExpired to decide whether onResume reloads.
	 */
	String refTime="tuijTime";
	boolean timerunning=true;
	private String[] leftstrs={"查违章","坐公交","坐火车","看电影"};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_layout);
		// The field cache is still null at this point, so only the banner images and the image
		// loader's memory cache are cleared here.
		this.releaseResources();
		inflater = getLayoutInflater();
		cache = new CacheManager(this);
		// One placeholder drawable serves as stub, empty-URI image and failure image; RGB_565
		// stores 2 bytes per pixel instead of 4.
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.xyzd)
				.showImageForEmptyUri(R.drawable.xyzd).showImageOnFail(R.drawable.xyzd).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		pref3 = this.getSharedPreferences("threadInfo", MODE_PRIVATE);

		searchImg=(ImageView) this.findViewById(R.id.img_post_search);
		searchImg.setOnClickListener(this);

		mPullDownView = (PullDownView) findViewById(R.id.pulldownview);
		mPullDownView.setLoadMoreState(true, 0);
		listView = mPullDownView.getListView();
		listView.setCacheColorHint(0);
		nodatalay = (LinearLayout) this.findViewById(R.id.nodataid);
		// Inflated with no parent because it becomes the list header; it stays hidden until
		// setTopImageData has at least one banner.
		topImgLay = inflater.inflate(R.layout.imgpager, null);
		topImgLay.setVisibility(View.GONE);
		topImgTitle = (TextView) topImgLay.findViewById(R.id.tv_title);
		
		pager = (ChildViewPager) topImgLay.findViewById(R.id.vp);

		noticelay = (LinearLayout) topImgLay.findViewById(R.id.postnoticelay);
		noticeinfo = (TextView) topImgLay.findViewById(R.id.postnotice);
		noticelay.setOnClickListener(this);
		
		
		menusimg=(ImageButton) this.findViewById(R.id.home_menus);
		menusimg.setOnClickListener(this);
		
		erweimasimg=(ImageButton) this.findViewById(R.id.home_erweimas);
		erweimasimg.setOnClickListener(this);

		zdfuliText = (TextView) topImgLay.findViewById(R.id.zdfuli);
		zdhuodongText = (TextView) topImgLay.findViewById(R.id.zdhuod);
		zdfuli = (RelativeLayout) topImgLay.findViewById(R.id.zdwelfarelay);
		zdhuodong = (RelativeLayout) topImgLay.findViewById(R.id.zdactvitieslay);
		zdfuli.setOnClickListener(this);
		zdhuodong.setOnClickListener(this);

		moneytext = (TextView) topImgLay.findViewById(R.id.moneytext);
		moneysum = (TextView) topImgLay.findViewById(R.id.money);

		tv01=(TextView) topImgLay.findViewById(R.id.tv01);
		tv02=(TextView) topImgLay.findViewById(R.id.tv02);
		tv03=(TextView) topImgLay.findViewById(R.id.tv03);
		tv04=(TextView) topImgLay.findViewById(R.id.tv04);
		tv01.getPaint().setFakeBoldText(true);
		tv02.getPaint().setFakeBoldText(true);
		tv03.getPaint().setFakeBoldText(true);
		tv01.setOnClickListener(this);
		tv02.setOnClickListener(this);
		tv03.setOnClickListener(this);
		tv04.setOnClickListener(this);


		pager.setTapListener(mTapListener);
		pager.setOnTouchListener(tl);
		// Added before setAdapter, because older platform ListViews only accept header views
		// before an adapter is set.
		listView.addHeaderView(topImgLay);
		listView.hasHeader = true;


		hotAdapter = new HotListAdapter(this);
		listView.setDivider(this.getResources().getDrawable(
				R.drawable.news_line));
		listView.setAdapter(hotAdapter);
		hotAdapter.notifyDataSetChanged();

		loginInfo = this.getSharedPreferences("loginInfo", MODE_PRIVATE);
		uid = loginInfo.getString("uid", "");
		// The coin request needs a login; with no stored uid the getgold task is skipped.
		if (uid != null && (!uid.equals(""))) {
			messageAsyncTask = new HomeDataTask();
			messageAsyncTask.execute("getgold");
		}
		// When the network is up this starts the initTopImg task; offline it shows a toast at most
		// once.
		this.checkNetworkAndInit();

		// ;获取广告图数据
		new HomeDataTask().execute("img_ad");
		new HomeDataTask().execute("notice");
		new HomeDataTask().execute("welfare");
		new HomeDataTask().execute("forumList");

		// Runs HomeInitLoader on a plain thread that reports to the handler passed here, not to
		// the handler field.
		startLoadTask(new HomeLoadHandler(this));
		mPullDownView.setRefreshListener(new HomeRefreshListener(this));

		// Assigned last, which is still in time: onPostExecute is posted to the main thread and
		// cannot run until onCreate returns, so sendResultMessage always sees a non-null handler.
		handler = new HomeMessageHandler(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, the first one after onCreate included.
		this.refreshIfExpired();
	}
	
	/**
	 * 判断是否过期，如果过期，马上刷新
	 */
	private void refreshIfExpired() {
		// On expiry both the banner task and a list load are started again, the load this time
		// with a HomeDataHandler.
		if (this.isExpired(refTime)) {
			this.checkNetworkAndInit();// 获取幻灯片数据
			this.startLoadTask(new HomeDataHandler(this));
		}
	}

	/**
	 * Saves forumList3 to the "forumlist" preferences as flat keys: "count", then fid_i, fup_i,
	 * type_i, name_i and subcount_i per group, and subfid_i_j and similar per sub-forum; for
	 * example group 1, sub-forum 2 gives "subname_1_2". forumList3 must be non-null; the forumList
	 * task reports success only when it is.
	 */
	public void initDisplay() {
		pref = this.getSharedPreferences("forumlist", MODE_PRIVATE);
		preEdit = pref.edit();
		int count = forumList3.size();
		preEdit.putInt("count", count);
		// Only indices below the new count are rewritten, so keys left by an earlier, longer list
		// remain and readers must stop at "count".
		for (int i = 0; i < count; ++i) {
			ForumGroup group = forumList3.get(i);
			preEdit.remove("fid_" + i);
			preEdit.putString("fid_" + i, group.getFid());

			preEdit.remove("fup_" + i);
			preEdit.putString("fup_" + i, group.getFup());

			preEdit.remove("type_" + i);
			preEdit.putString("type_" + i, group.getType());

			preEdit.remove("name_" + i);
			preEdit.putString("name_" + i, group.getName());

			ArrayList<SubForum> list = group.getSubForums();
			int subCount = list.size();
			preEdit.remove("subcount_" + i);
			preEdit.putInt("subcount_" + i, subCount);

			for (int j = 0; j < subCount; ++j) {
				SubForum subForum = list.get(j);
				preEdit.remove("subfid_" + i + "_" + j);
				preEdit.putString("subfid_" + i + "_" + j, subForum.getFid());

				preEdit.remove("subfup_" + i + "_" + j);
				preEdit.putString("subfup_" + i + "_" + j, subForum.getFup());

				preEdit.remove("subtype_" + i + "_" + j);
				preEdit.putString("subtype_" + i + "_" + j, subForum.getType());

				preEdit.remove("subname_" + i + "_" + j);
				preEdit.putString("subname_" + i + "_" + j, subForum.getName());

				preEdit.remove("todayposts_" + i + "_" + j);
				preEdit.putString("todayposts_" + i + "_" + j, subForum.getTodayPosts());
			}
		}
		// All keys are written in one synchronous commit on the calling thread.
		preEdit.commit();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cache release also runs in releaseResources, so it can happen twice over the activity's
		// life.
		ShareSDK.stopSDK(this);
		if (cache != null) {
			cache.release();
		}
	}

	/** 释放图片资源 */
	public void releaseResources() {
		// 释放 gallery图片资源
		if (cachedList != null) {
			// Dropping the drawables stops the static list from keeping banner bitmaps alive after
			// the views are gone.
			for (ImageView img : (List<ImageView>) cachedList) {
				img.setImageDrawable(null);
			}
		}

		if (cache != null) {
			cache.release();
		}
		
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
			imageLoader.getMemoryCache().clear();
		}
	}

	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed for both down and up events, and only the first down event (repeat
		// count 0) counts toward exiting.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 监控/拦截/屏蔽返回键
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				exit();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 连续按两次退出程序
	 */
	private void exit() {

		// mExitTime starts at 0, so the first press always shows the toast. Example: a press at
		// 10000 ms stores 10000; a second at 11500 ms gives 1500, which is not above 2000, so the
		// app exits.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			// 两次按键时间间隔不超过 2秒，则退出程序
			MyApplication.getInstance().exit();
		}
	}

	void startPageLoadTask(final Handler handler) {
		// The handler is passed to HomePageLoader, which runs on a new thread each call.
		new Thread(new HomePageLoader(this, handler)).start();
	}

	void dismissProgress() {
		// Any exception from dismiss is printed and swallowed; the field is cleared only when
		// dismiss succeeds.
		try {
			if (progressDialog2 != null) {
				progressDialog2.dismiss();
				progressDialog2 = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 初始化上部图片 */
	void setTopImageData() {
		// 广告图片
		if (null != topFlashList && topFlashList.size() > 0) {
			// Must run on the main thread because it creates views. The title starts at banner 0
			// to match the first page shown.
			topImgTitle.setText(topFlashList.get(0)
					.getTitle());
			// cachedList is static and survives the activity. releaseResources clears the images of the
			// previous list before it is replaced.
			cachedList = new ArrayList<>();
			// Builds one ImageView per banner, so cachedList and topFlashList stay the same
			// length; banners with an empty pic get only the background and no load request.
			for (int i = 0; i < topFlashList.size(); ++i) {
				ImageView img = new ImageView(this);
				if (!topFlashList.get(i).getPic().equals("")) {
					img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					img.setBackgroundResource(R.drawable.top_bg_img);

					// With no image loader the banner keeps its background drawable.
					if (imageLoader != null) {
						imageLoader.displayImage(topFlashList.get(i)
								.getPic(), img);
					}
					cachedList.add(img);
				} else {
					img.setBackgroundResource(R.drawable.top_bg_img);
					img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					cachedList.add(img);
				}
			}
			
			// Each call replaces both the adapter and the page listener, so the listener's
			// remembered position starts again at 0.
			MyPagerAdapter adapter = new MyPagerAdapter(topFlashList);
			pager.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			pager.setOnPageChangeListener(new MyOnPageChangeListener());
			topImgLay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each instance serves one request; the first parameter picks the branch. An unknown key
	 * returns "", which sendResultMessage matches to nothing, so no message is sent.
	 */
	class HomeDataTask extends AsyncTask<String, String, String> {
		/**
		 * Kept on the task so the list reaches the activity field only on the main thread.
		 */
		private ArrayList<Banner> banners;

		@Override
		protected String doInBackground(String... params) {
			return fetchData(params);
		}

		@Override
		protected void onPostExecute(String result) {
			sendResultMessage(result);
		}

		/**
		 * Runs on the background thread and writes the activity fields directly, except the banner
		 * list, which is handed over on the main thread. A null from
		 * JsonProcess becomes an error message, while an empty list still counts as success.
		 */
		protected String fetchData(String... params) {
			String msg = "";
			if (params[0].equals("initTopImg")) {
				banners = JsonProcess
						.getBannerList();
				if (banners != null) {
					msg = "state_topFlash";
				} else {
					msg = "mi_error";
				}
			} else if (params[0].equals("getgold")) {
				loginInfo = HomeActivity.this.getSharedPreferences("loginInfo", MODE_PRIVATE);
				uid = loginInfo.getString("uid", "");
				// goldInfo is written from the background thread, and the handler reads it after
				// code 46.
				goldInfo = JsonProcess.signIn(uid);
				if (goldInfo != null) {
					msg = "getgold_success";
				} else {
					msg = "mi_error";
				}
			}  else if (params[0].equals("img_ad")) {
				topAdList = new ArrayList<>();
				topAdList = JsonProcess.getImageLinks("1", "113");
				if (topAdList != null) {
					msg = "state_topAds";
				} else {
					msg = "ad_error";
				}
			} else if (params[0].equals("notice")) {
				// Notice and welfare report success even if JsonProcess returns null, so the
				// handler for codes 44 and 45 has to tolerate a null adList or dataList.
				adList = JsonProcess.getActivityList("2259", uid, "1");
				msg = "notice_success";
			} else if (params[0].equals("welfare")) {
				dataList = JsonProcess.getActivityList("2228", uid, "1");
				msg = "welfare_success";
			} else if (params[0].equals("forumList")) {
				forumList3 = JsonProcess.getForumList();
				msg = forumList3 != null ? "state_forumList" : "mi_error";
			}
			return msg;
		}

		/**
		 * Sends Hander Message.
		 * 
		 * @param result
		 *            result message created by doInBackground
		 */

		protected void sendResultMessage(String result) {
			super.onPostExecute(result);
			// Maps status to code: state_topFlash 10, state_forumList 25, state_topAds 111,
			// ad_error 112, mi_error -1, notice_success 44, welfare_success 45, getgold_success
			// 46. The -1 code is shared by the banner, coin and forum failures, so it does not say
			// which of them failed.
			if (result.equals("state_topFlash")) {
				// Published before the message is sent, so code 10 finds the new list.
				topFlashList = banners;
				Message msg = Message.obtain();
				msg.what = 10;
				handler.sendMessage(msg);
			} else if (result.equals("state_forumList")) {
				Message msg = Message.obtain();
				msg.what = 25;
				handler.sendMessage(msg);
			} else if (result.equals("state_topAds")) {
				Message msg = Message.obtain();
				msg.what = 111;
				handler.sendMessage(msg);
			} else if (result.equals("ad_error")) {
				Message msg = Message.obtain();
				msg.what = 112;
				handler.sendMessage(msg);
			} else if (result.equals("mi_error")) {
				Message msg = Message.obtain();
				msg.what = -1;
				handler.sendMessage(msg);
			} else if (result.equals("notice_success")) {
				Message msg = Message.obtain();
				msg.what = 44;
				handler.sendMessage(msg);
			} else if (result.equals("welfare_success")) {
				Message msg = Message.obtain();
				msg.what = 45;
				handler.sendMessage(msg);
			} else if (result.equals("getgold_success")) {
				Message msg = Message.obtain();
				msg.what = 46;
				handler.sendMessage(msg);
			} 
		}
	}
	
	void checkNetworkAndInit() {
		// Each call rebuilds dots from the same five header views before starting the banner task.
		if (AppUtils.isNetworkAvailable(this)) {
			// 初始化点
			dots = new ArrayList<View>();
			dots.add(topImgLay.findViewById(R.id.v_dot0));
			dots.add(topImgLay.findViewById(R.id.v_dot1));
			dots.add(topImgLay.findViewById(R.id.v_dot2));
			dots.add(topImgLay.findViewById(R.id.v_dot3));
			dots.add(topImgLay.findViewById(R.id.v_dot4));
			this.startTask();
		} else {
			// The flag is never reset in this class, so the offline toast appears at most once per
			// instance.
			if (!networkErrorShown) {
				AppUtils.showToast(HomeActivity.this, R.string.network_message,
						Toast.LENGTH_LONG);
				networkErrorShown = true;
			}
			this.dismissProgress();
		}
	}
	
	/**
	 * 启动异步任务
	 */
	void startTask() {
		// The field is overwritten, so it only refers to the most recently started task.
		messageAsyncTask = new HomeDataTask();
		messageAsyncTask.execute("initTopImg");
	}
	
	void startLoadTask(final Handler handler) {
		new Thread(new HomeInitLoader(this, handler)).start();
	}

	/***************************** 广告条广告 ********************************************/
	/**
	 * 广告页适配器
	 * 
	 */
	private class MyPagerAdapter extends android.support.v4.view.PagerAdapter {
		/**
		 * Supplies page count and titles, while the pages themselves come from cachedList at the
		 * same index.
		 */
		private ArrayList<Banner> viewlist;

		public MyPagerAdapter(ArrayList<Banner> viewlist) {
			this.viewlist = viewlist;
		}

		/**
		 * The view leaves the pager but stays in cachedList, so instantiateItem can add the same
		 * instance again later.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			// Page count follows the banner list, which must be the same length as cachedList.
			return viewlist.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView((View) HomeActivity.cachedList.get(arg1));

			return HomeActivity.cachedList.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity works because instantiateItem returns the page view itself.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state survives recreation.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * 广告页面切换事件
	 * 
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Index of the highlighted dot; 0 matches the first page shown.
		 */
		private int pos = 0;

		@Override
		public void onPageSelected(int position) {
			// Reads the title from the adapter's own list, not from the topFlashList field.
			topImgTitle.setText(((MyPagerAdapter) pager.getAdapter()).viewlist.get(position).getTitle());
			// There are only five dots. Example with seven banners, going from page 4 to page 5:
			// dot 4 is reset, and 5 is not below 5, so no dot lights up.
			if (pos < dots.size()) {
				dots.get(pos).setBackgroundResource(R.drawable.dot_normal);
			}
			if (position < dots.size()) {
				dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			}
			pos = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	HotListAdapter hotAdapter;

	/**
	 * getItem returns the position rather than the thread, so row data is always read from hotList
	 * by index.
	 */
	public class HotListAdapter extends BaseAdapter {
		final HomeActivity activity = HomeActivity.this;
		private Context context;
		private LayoutInflater inflater;

		public HotListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return hotList == null ? 0 : hotList.size();
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			// The holder caches four views; the title is looked up again on each bind.
			HotItemHolder mHolder = null;
			if (view == null) {
				// 填充
				view = this.inflater.inflate(R.layout.index_goodlist_item,
						null);

				// 保存布局控件
				mHolder = new HotItemHolder();
				mHolder.image = (ImageView) view
						.findViewById(R.id.list_dealinfo_image);
				mHolder.numView = (TextView) view
						.findViewById(R.id.index_num);
				mHolder.timeView = (TextView) view
						.findViewById(R.id.index_time);
				mHolder.threadView = (TextView) view
						.findViewById(R.id.index_Thread);
				view.setTag(mHolder);
			} else {
				mHolder = (HotItemHolder) view.getTag();
			}

			TextView title = (TextView) view.findViewById(R.id.hottitle);

			if (view != null) {
				// If position is past the list end, a recycled row keeps its old text.
				if (hotList != null && hotList.size() > position) {
					// 图片加载
					if (imageLoader != null) {
						imageLoader.displayImage(hotList.get(position).getPic(),
								mHolder.image, imageOptions,
								loadingListener);
					}

					title.setText(hotList.get(position).getSubject());// 标题
					mHolder.numView.setText(hotList.get(position)
							.getReplies()); // 回复数
					mHolder.timeView.setText(hotList.get(position)
							.getDateline());// 回传时间
					mHolder.threadView.setText(hotList.get(position)
							.getAuthor());// 楼主id或名字

					// The color is reset first because a recycled row may still have the read
					// color.
					title.setTextColor(HomeActivity.this.getResources()
							.getColor(R.color.color_bind));

					// Read threads are stored in "threadInfo" as "count" plus tid_0, tid_1 and so
					// on; each bind scans them linearly and stops at the first match.
					int counts = pref3.getInt("count", 0);

					for (int i = 0; i < counts; i++) {
						if (pref3
								.getString("tid_" + i, "")
								.equals(hotList.get(position)
										.getTid())) {
							title.setTextColor(HomeActivity.this
									.getResources()
									.getColor(
											R.color.readedcolor));
							break;
						}
					}
				}

				// A new listener is made on each bind so it carries the current position and title
				// view.
				view.setOnClickListener(new ForumPostClickListener(this, position,
							title));

			}

			return view;
		}
	}

	static class HotItemHolder {
		ImageView image;
		TextView numView;
		TextView timeView;
		TextView threadView;
	}

	/**
	 * Fades an image in only the first time its URI finishes loading in the process. The URI list
	 * is static and synchronized, so every listener instance and thread shares it; contains is a
	 * linear scan.
	 */
	private static class FadeInImageListener extends
			SimpleImageLoadingListener {

		static final List<String> loadedUrls = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}
	}

	boolean networkErrorShown = false;
	/**
	 * One listener instance is shared by every hot-list row.
	 */
	ImageLoadingListener loadingListener = new FadeInImageListener();

	android.graphics.Bitmap emptyBitmap = null;
	android.graphics.Bitmap fallbackBitmap = null;

	int pageIndex = 1;

	ChildViewPager.OnPageTapListener mTapListener = new HomePagerItemListener(this);

	View.OnTouchListener tl = new HomeTouchListener(this);

	ProgressDialog progressDialog = null;
	ArrayList forumList;
	ArrayList forumList2;
	ArrayList<ForumGroup> forumList3;
	ArrayList<ForumThread> extraList;
	boolean autoRefresh;
	ArrayList adList;
	ArrayList dataList;

	int refreshIntervalSeconds = 60;

	/** home menu */
	Dialog dialog;

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Cases home_cwz to home_kdy are views inside the menu dialog, so dialog is already set by
		// showHomeMenu when they fire.
		switch (v.getId()) {
		case R.id.home_cwz:
			intent = new Intent(HomeActivity.this, MainActivity.class);
			HomeActivity.this.startActivity(intent);
	
			dialog.dismiss();
			break;
		case R.id.home_zgj:
			intent = new Intent(HomeActivity.this, WebBusActivity.class);
			HomeActivity.this.startActivity(intent);
		
			dialog.dismiss();
			break;
		case R.id.home_zhc:
			intent = new Intent(HomeActivity.this, WebWxActivity.class);
			Bundle b = new Bundle();
			b.putString("wapUrl", "http://www.portal.example/chepiao/trip/trainsRemain.php" );
			b.putString("wapTitle", "火车查询");
			intent.putExtras(b);
			HomeActivity.this.startActivity(intent);
			dialog.dismiss();
			break;
		case R.id.home_kdy:
			intent = new Intent(HomeActivity.this, MovieHotActivity.class);
			intent.putExtra("url", "http://www.portal.example/chepiao/movie/movieHot.php");
			HomeActivity.this.startActivity(intent);
			dialog.dismiss();
			break;
		case R.id.home_erweimas:
			intent = new Intent(HomeActivity.this, CaptureActivity.class);
			HomeActivity.this.startActivity(intent);
			break;
		case R.id.home_menus:
			showHomeMenu();
			break;
		case R.id.img_post_search:
			Intent i = new Intent(HomeActivity.this, HomeSearchActivity.class);
			HomeActivity.this.startActivity(i);
			break;
		case R.id.zdwelfarelay:
		case R.id.zdactvitieslay:
		// All three header entries open the same thread screen, and the view's tag must already
		// hold a thread id; a missing tag makes toString throw.
		case R.id.postnoticelay:
			Intent i2 = new Intent(HomeActivity.this, ForumPostActivity.class);
			i2.putExtra("fid", "");
			i2.putExtra("tid", v.getTag().toString());
			HomeActivity.this.startActivity(i2);
			break;
		case R.id.tv01:
			Intent intent3 = new Intent(HomeActivity.this, WelfareTabActivity.class);
			// Tab index 0 selects the first tab of the welfare screen.
			intent3.putExtra("tabselect", 0);
			HomeActivity.this.startActivity(intent3);
			break;
		case R.id.tv02:
			Intent intent4 = new Intent(HomeActivity.this,PictureMainActivity.class);
			HomeActivity.this.startActivity(intent4);
			break;
		case R.id.tv03:
			Intent intent5 = new Intent(HomeActivity.this, MainActivity.class);
			HomeActivity.this.startActivity(intent5);
			break;
		case R.id.tv04:
			Intent intent6 = new Intent(HomeActivity.this, MovieHotActivity.class);
			intent6.putExtra("url", "http://www.portal.example/chepiao/movie/movieHot.php");
			HomeActivity.this.startActivity(intent6);
			break;
		default:
			break;
		}
	}

	/** 弹出首页菜单 */
	private void showHomeMenu() {
		// Each call makes a new dialog and overwrites the field, so the menu cases dismiss only
		// the latest one.
		dialog = AppUtils.showTopLeftDialog(this,R.layout.home_popupwindow,R.style.MyDialogStyleTop);
		dialog.findViewById(R.id.home_cwz).setOnClickListener(this);
		dialog.findViewById(R.id.home_zgj).setOnClickListener(this);
		dialog.findViewById(R.id.home_zhc).setOnClickListener(this);
		dialog.findViewById(R.id.home_kdy).setOnClickListener(this);
		dialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// Binds the action-bar search view to this activity's searchable configuration.
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		((SearchView) menu.findItem(R.id.search).getActionView())
				.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		return true;
	}
}
