/*
 * Shows one forum thread and its replies in a list that loads more as it is pulled, and lets the
 * user reply, comment on a floor, attach pictures, insert emoticons, mention friends, favorite,
 * like, share and jump between pages. Network work runs in PostDataTask: runTask makes the request
 * off the main thread and returns a tag string, and onResult turns that tag into a message code
 * posted to handler. Paging state lives in the static currentPage and loadedPage plus totalPages,
 * and each load recomputes totalPages from the reply count and page size. The bitmap caches are
 * static and shared by every open instance. AppConfig.selectedIndex, raised in onCreate and
 * lowered in onDestroy, counts open post pages so that only the last one empties the shared
 * caches. Touches and swipes on the content put the input bar back into reply mode and hide the
 * open panels.
 */
package com.rentano.android.plate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.rentano.android.R;
import com.rentano.android.SelectPicActivity;
import com.rentano.android.login.LoginActivity;
import com.rentano.android.myself.TabMyHomeActivity;
import com.rentano.common.AppConfig;
import com.rentano.common.AppUtils;
import com.rentano.common.BaseActivity;
import com.rentano.common.BitmapUtil;
import com.rentano.common.Emoticons;
import com.rentano.common.ImageEncoder;
import com.rentano.data.FavoriteResult;
import com.rentano.data.LikeResult;
import com.rentano.data.PostItem;
import com.rentano.data.ThreadDetail;
import com.rentano.data.StatusResult;
import com.rentano.data.UserInfo;
import com.rentano.frame.JsonProcess;
import com.rentano.cache.memory.BitmapCache;
import com.rentano.text.html.TextImageGetter;
import com.rentano.image.helper.HtmlImageGetter;
import com.rentano.image.helper.ImageTagHandler;
import com.rentano.views.CommentListAdapter;
import com.rentano.views.PushPullUpview;
import com.rentano.views.ResizeLayout;
import com.rentano.views.ScrollOverListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * 帖子详细页面
 */
public class ForumPostActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {
	/**
	 * Fed every touch that reaches onTouch; it calls back into onDown, onFling and onScroll below,
	 * which close the page on a right swipe.
	 */
	GestureDetector gestureDetector;
	private Handler handler;
	Intent intent;
	String threadId, commentTargetId, username, uid;
	/**
	 * Static, so one pair of counters is shared by every instance of this page. runTask moves
	 * currentPage up before it fetches and moves it back when a fetch fails. loadedPage is changed
	 * only by page jumps and by loading the previous page.
	 */
	public static int loadedPage = 1, currentPage = 1;
	String forumId;
	SharedPreferences preferences;
	SharedPreferences settings;
	RelativeLayout loadingLayout;
	DisplayImageOptions displayOptions;

	// bottom and top bar
	private Button forumMoreButton;
	Button shareButton;
	private ImageView backImage;
	TextView titleText;

	// thread and floor function
	ThreadDetail threadInfo, pageInfo;
	/**
	 * Each of these results is written by the background thread in runTask before the matching tag
	 * is returned.
	 */
	StatusResult replyResult;
	FavoriteResult favoriteResult;
	LikeResult likeResult;
	/**
	 * Set from the server's reply when a favorite is saved, and sent back when the favorite is
	 * deleted. It stays null until a save succeeds.
	 */
	private String favoriteId;
	/**
	 * Rows shown by PostAdapter. It is replaced rather than merged when the floor filter is
	 * applied or a first page is reloaded.
	 */
	ArrayList<PostItem> postList;
	private ArrayList filteredPosts = null;
	ArrayList reserveList, backupList;
	PostItem selectedPost;

	// boolean flags
	boolean isFavorite = false, isLiked = false, loginRequired = true, isLandlordOnly = false;

	// thread header view
	TextView postNameText, postTimeText, postSubjectText, forumNameText,
			seeCountText, commentCountText, postWebView,
			goodButton;
	ImageView avatarImage, likeImage;
	private LinearLayout seesLayout, commentsLayout, sharesLayout;
	RelativeLayout postLayout;
	private View headerView;

	// thread reply view
	PushPullUpview pullView;
	ScrollOverListView postListView;
	LinearLayout inputNumberLayout;
	private LinearLayout inputImageLayout;
	private LinearLayout replyImageLayout;
	private LinearLayout linearImageLayout;
	private ImageView addMoreButton;

	RelativeLayout addMoreLayout;

	// 输入区域
	EditText inputText;
	private Button inputButton;
	private ImageView inputImage, atImage, picImage;
	ImageView hasImageIcon;
	RelativeLayout inputBar;
	/**
	 * Created once in initDisplay and reused. Later loads only call notifyDataSetChanged on it.
	 */
	PostAdapter postAdapter;
	// 表情图片
	private int[] emojiIds;
	// 表情对应的中文
	String[] emojiNames, emojiCodes;
	// 回复方式：w_reply 或 w_comment
	String replyMode = "w_reply";
	// 表情页
	ArrayList pagerViews;
	// 表情切换页
	private ViewPager viewPager;
	LayoutInflater inflater;
	// 存储表情的第一个容器;
	private GridView firstExpressionGrid;
	// 存储表情的第二个容器;
	private GridView secondExpressionGrid;
	// 存储表情的第三个容器;
	private GridView thirdExpressionGrid;
	// 存储表情的第四个容器;
	private GridView fourthExpressionGrid;
	// 表情面板
	private RelativeLayout expressionPanel;
	// 表情Adapter;
	android.support.v4.view.PagerAdapter pagerAdapter;
	// 指引图片:
	private ImageView page0Select, page1Select, page2Select, page3Select;
	// 图片切换布局
	private LinearLayout pageSelectLayout;
	// tab标签
	TextView tabTextOne, tabTextTwo, tabTextThree, tabTextFour;
	/**
	 * Holds the Base64-style encoded pictures for a reply. The sub_reply branch of runTask empties
	 * it before each send, so earlier attachments are not sent twice.
	 */
	private StringBuffer replyBuffer = new StringBuffer();
	 
	private String photoPath = null;
	/**
	 * Picture paths picked for a reply. It always ends with an empty-string entry, which
	 * ImageGridAdapter draws as the add button, so the real picture count is size minus one.
	 */
	ArrayList picPaths = new ArrayList();
	BaseAdapter picAdapter;
	private LinearLayout picsLayout;
	/**
	 * Static map from a thread id to the list of keys that thread put into imageCache. onDestroy
	 * uses it to free only this thread's images while other post pages are still open.
	 */
	public static HashMap postImageCache;
	/**
	 * Thumbnails decoded by ImageGridAdapter, kept so that recycleBitmaps can free them when the
	 * page is destroyed.
	 */
	private List loadedBitmaps = null; 
	/**
	 * Static cache whose bitmaps map onDestroy walks and recycles. It is shared across all open
	 * post pages.
	 */
	public static BitmapCache imageCache;
	/**
	 * Static bitmap map handed to HtmlImageGetter for inline post images. Only the last open page
	 * empties it, in onDestroy.
	 */
	public static Map bitmapCache;
	/**
	 * Key list passed to HtmlImageGetter together with bitmapCache. It is recreated on every
	 * initDisplay and cleared in onDestroy.
	 */
	public static  ArrayList cachedBitmapKeys;
	private GridView picGrid;
	HorizontalScrollView picScroll;
	TextView picCountText;

	/**
	 * Static map from an image src to its height, with the width stored under src plus "_w".
	 * cacheImageSizes fills it, and it is created only once.
	 */
	public static Map imageSizes;
	/**
	 * loadingDialog is reused for both the progress spinner and the top-right menu, so
	 * dismissLoadingDialog closes whichever of them is showing. pageDialog is the page-jump sheet.
	 */
	Dialog loadingDialog,pageDialog;
	// 楼主登录布局
	LinearLayout landlordLayout;
	ResizeLayout resizeLayout;
	LinearLayout linearLayout_content;
	PostDataTask currentTask;
	private SpannableStringBuilder styledMessage;
	private HashMap extraMap;
	int extraCount;
	/**
	 * Number of pages, rounded up, for example 45 replies at 20 per page gives 3. It stays 0 until
	 * the first successful load.
	 */
	int totalPages = 0;
	/**
	 * Replaced by the server's page size on each load and used as the divisor in the page count.
	 */
	int pageSize = 20;
	/**
	 * Emoticons per pager page, not counting the delete icon added to each page. Page n shows
	 * emojiIds from n*14 up to (n+1)*14, and the last page shows the rest.
	 */
	int emojiPageSize = 14;
	int spareIndex = 0;
	int selectedIndex, pageLoadMode, touchStartX, touchCurrentX;

	/**
	 * Copy of the most recent down event. onFling and onScroll use it when the detector passes a
	 * null first event.
	 */
	protected MotionEvent lastDownEvent = null;
	
	/**
	 * Built in the constructor. For what code 1 with arg1 other than 1, it sends a user who is not
	 * logged in to LoginActivity when loginRequired is set. Any other code only hides the emoticon
	 * panel.
	 */
	ForumHandler loginHandler;
	
	private void clearPending(){
	}
	private void clearPendingTwo(){
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that BaseActivity sees the value while it runs its own
		// setup.
		lockCheckEnabled = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.threaddetail_listview);
		// Counts open post pages. onDestroy compares it with 1, and with the size of
		// postImageCache, before it decides how much of the shared caches to free.
		AppConfig.selectedIndex++;
		AppConfig.pageIndex = 0;
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Picture limits shared through PostThreadActivity's static fields. Seven slots include
		// the add-button placeholder, which leaves six real pictures.
		PostThreadActivity.maxImageCount = 7;
		PostThreadActivity.remainingImageCount = 6;
		// Placeholder entry that ImageGridAdapter draws as the add button. It has to be there
		// before initViews builds the grid.
		picPaths.add("");
		PostThreadActivity.imagePaths = new ArrayList();
		loadedBitmaps = new ArrayList();
		clearPending();
		// Options for avatar loads. The same default avatar appears while loading, for an empty
		// URI and on failure, and results are cached in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.avater_big)
				.showImageForEmptyUri(R.drawable.avater_big)
				.showImageOnFail(R.drawable.avater_big).cacheInMemory(true)
				.cacheOnDisc(true).build();
		extraMap = new HashMap();
		loadedAvatarUrls = new ArrayList();
		if (imageSizes == null) {
			imageSizes = new HashMap();
		}
		initViews();

		// Created after initViews, which has already started the first PostDataTask. onPostExecute
		// runs on the main thread only after onCreate returns, so handler is set before any result
		// is posted.
		handler = new ForumPostHandler(this);

		LinearLayout threadLayout = (LinearLayout) findViewById(R.id.thread_root_layout);
		threadLayout.setFocusable(true);

		// 添加手势监听
		threadLayout.setOnTouchListener(this);
		// Long press is turned on, but onLongPress does nothing.
		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(true);
	}

	int jumpPage = 0, counterK = 0;
	/**
	 * Binds postList to the list and resets the pull view after a load. Whether more can be loaded
	 * is decided by comparing totalPages with currentPage.
	 */
	public void initDisplay() {
		if (bitmapCache == null) {
			bitmapCache = new HashMap();
		}
		// A new key list on every call, while bitmapCache lives on across calls and across pages.
		cachedBitmapKeys = new ArrayList();
		postListView.setVisibility(View.VISIBLE);

		// The adapter reads postList directly, so after the first call a notify is enough to show
		// a replaced or extended list.
		if (postAdapter == null) {
			postAdapter = new PostAdapter(this);
			postListView.setAdapter(postAdapter);
		}

		postAdapter.notifyDataSetChanged();
		pullView.setPullEnabled(true);
		pullView.finishRefresh(false);
		// Example: with 3 pages and currentPage at 2 after the first load, more data is still
		// offered. With currentPage at 3, the pull-up load is switched off.
		if (totalPages <= currentPage) {
			pullView.setNoMoreData(true);

		} else {
			pullView.setNoMoreData(false);
		}
	}

	/**
	 * Handles messages posted to loginHandler. After handling, every message is also passed to the
	 * base Handler.
	 */
	class ForumHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// An arg1 of 1 skips the login check.
				if (msg.arg1 != 1) {
					uid = preferences.getString("uid", "");
					if ((uid == null || uid.equals("")) && loginRequired) {
						AppConfig.debugEnabled = false;
						intent = new Intent(ForumPostActivity.this,	LoginActivity.class);
						startActivity(intent);
					}
				}
				break;
			default:
				hideInputPanel();
			}
			super.handleMessage(msg);
		}
	}

	int counterH=0;
	int counterI=0;
	
	/**
	 * Scans reply HTML for img tags and records each image's declared height and width in
	 * imageSizes under the src value. Sources may be in single or double quotes, and sizes in
	 * h='..'/w='..' or height="..."/width="..." form. It also keeps the first src seen as
	 * firstImageUrl for sharing.
	 */
	public void cacheImageSizes(String content) {
		if (content == null || content.equals(""))
			return;
		// Used only to count the tags: n occurrences of "<img " give n+1 pieces and so n passes of
		// the loop.
		String[] strs = content.split("<img ");
		String imageName = "";
		String imageContent = content;
		// Example: "x<img src='a.jpg' h='100' w='200'>y" takes one pass, storing "100" under
		// "a.jpg" and "200" under "a.jpg_w".
		for (int i = 0; i < strs.length - 1; i++) {		
			int pos = imageContent.indexOf("<img ");

			if (pos >= 0) {
				pos = pos + "<img ".length();
				int pos2 = imageContent.indexOf("src='", pos);
				if (pos2 >= 0) {
					imageName = imageContent.substring(pos2 + 5,imageContent.indexOf("'", pos2 + "src='".length()));
				} else {
					pos2 = pos2 + "src='".length();
					pos2 = imageContent.indexOf("src=\"", pos2);
					if (pos2 >= 0) {
						imageName = imageContent.substring(pos2 + 5, imageContent.indexOf("\"", pos2 + "src=\"".length()));
					}
				}
				// Sizes are recorded only the first time a src is seen, because the map is static
				// and later renders of the same post find it filled.
				if (imageSizes.containsKey(imageName)) {

				} else {
					// The search starts at the beginning of the remaining text, so it finds the
					// first h=' after the previous tag's closing ">".
					int pos0 = imageContent.indexOf("h='");
					if (pos0 > 0) {
						String sizeStr = imageContent.substring(pos0 + "h='".length(),
								imageContent.indexOf("'", pos0 + "h='".length()));
						imageSizes.put(imageName, sizeStr);
						pos0 = imageContent.indexOf("w='");
						if (pos0 > 0) {
							sizeStr = imageContent.substring(pos0+ "w='".length(),
									imageContent.indexOf("'", pos0 + "w='".length()));
							
							imageSizes.put(imageName + "_w", sizeStr);
						}
					}else{
						pos0 = imageContent.indexOf("height=\"");
						if (pos0 > 0) {
							String sizeStr = imageContent.substring(pos0 + "height=\"".length(),
									imageContent.indexOf("\"", pos0 + "height=\"".length()));
							imageSizes.put(imageName, sizeStr);
							pos0 = imageContent.indexOf("width=\"");
							if (pos0 > 0) {
								sizeStr = imageContent.substring(pos0+ "width=\"".length(),
										imageContent.indexOf("\"", pos0 + "width=\"".length()));
								
								imageSizes.put(imageName + "_w", sizeStr);
							}
						}
					}
				}
				pos2 = pos2 + "src='".length();
				// Cuts the text at the ">" that closes this tag, so the next pass finds the next
				// <img. Without one, nothing is left to scan.
				int endPos = imageContent.indexOf(">", pos2);
				imageContent = endPos >= 0 ? imageContent.substring(endPos) : "";
			}
			// Only the first image found in any scan becomes the share image, because
			// firstImageUrl is never reset after it is set.
			if (firstImageUrl.equals("") && !imageName.equals(""))
				firstImageUrl = imageName;
		}
	}


	/**
	 * Frees the reply-picture thumbnails collected by ImageGridAdapter. Null and already recycled
	 * entries are skipped.
	 */
	final void recycleBitmaps() {
		if (loadedBitmaps != null) {
			int count = loadedBitmaps.size();
			for (int i = 0; i < count; i++) {
				Bitmap b = (Bitmap) loadedBitmaps.get(i);
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the share SDK that the share action starts with initSDK.
		ShareSDK.stopSDK(this);

		// Runs before the shared caches are walked, because these thumbnails belong only to this
		// page.
		recycleBitmaps();

		// Entries are removed through the iterator. Removing from the map directly while iterating
		// would throw ConcurrentModificationException. The map is shared by all post pages, so it
		// is emptied only when this is the last open one.
		if (bitmapCache != null && AppConfig.selectedIndex == 1) {
			Iterator iterator = bitmapCache.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry mapEntry = (Map.Entry) iterator.next();
				Bitmap value = (Bitmap) mapEntry.getValue();
				if (value != null && !value.isRecycled())
					value.recycle();
				iterator.remove();
			}
			bitmapCache.clear();
		}

		// postImageCache maps a thread id to the keys of that thread's images in imageCache. While
		// other threads are still registered (count above 1), only this thread's keys are freed.
		// With a single entry, the whole image cache is emptied only if this is the last open post
		// page (AppConfig.selectedIndex of 1).
		if (postImageCache != null) {

			int count = postImageCache.size();
			ArrayList imageList = (ArrayList) postImageCache.get(threadId);
			if (imageList != null) {
				boolean isContained;
				Bitmap el;
				String key;
				if (imageCache != null) {

					if (count > 1) {

						int listLen = imageList.size();

						for (int i = 0; i < listLen; i++) {
							key = (String) imageList.get(i);
							isContained = imageCache.bitmaps.containsKey(key);
							if (isContained) {
								el = (Bitmap) imageCache.bitmaps.get(key);
								if (el != null && !el.isRecycled()) {
									el.recycle();
								}
								imageCache.bitmaps.remove(key);
							}
						}
					} else {
						if (AppConfig.selectedIndex == 1) {
							Iterator iterator = imageCache.bitmaps.entrySet()
									.iterator();
							while (iterator.hasNext()) {
								Map.Entry mapEntry = (Map.Entry) iterator
										.next();
								el = (Bitmap) mapEntry.getValue();
								iterator.remove();
								if (el != null && !el.isRecycled())
									el.recycle();
							}
							imageCache.clear();
						}
					}

				}
				// When the number of registered threads equals the number of open post pages, this
				// thread's key list is dropped from the static map.
				if (count == AppConfig.selectedIndex) {
					imageList.clear();
					postImageCache.remove(threadId);
				}
			}

		}
		// Every check above reads selectedIndex before this decrement, so this page still counts
		// itself there.
		AppConfig.selectedIndex--;
		if (cachedBitmapKeys != null) {
			cachedBitmapKeys.clear();
		}
		// Both the image loader's memory and disc caches are cleared each time a post page is
		// destroyed.
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
			imageLoader.clearDiscCache();
		}
		// Dropping the list reference lets the row data be collected along with the adapter.
		postList = null;
		if (imageLoader != null) {
			if (loadedAvatarUrls != null) {
				boolean isContained;
				Bitmap b;
				String key;
				// For each avatar URL this page loaded, the first memory-cache key that begins
				// with that URL is recycled and removed. The inner loop stops at the first match,
				// whether or not the bitmap was still alive.
				for (String entry : (ArrayList<String>) loadedAvatarUrls) {
					key = entry;
					for (String key2 : imageLoader.getMemoryCache().keys()) {
						isContained = key2.startsWith(key);
						if (isContained) {
							b = imageLoader.getMemoryCache().get(key2);
							if (b != null && !b.isRecycled()) {
								b.recycle();
								imageLoader.getMemoryCache().remove(key2);
							}
							break;
						}
					}

				}

				loadedAvatarUrls.clear();
			}
		}

	}

	/**
	 * Builds the one-key share sheet with the thread's link as title, page and site URL. A silent
	 * share goes straight out without the editor, and a non-null platform limits it to that one
	 * platform.
	 */
	private void showShareDialog(boolean direct, String platform, String message) {
		OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon,
				getString(R.string.app_name));
		// 标题
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl(AppUtils.getThreadUrl(threadId));
		// 分享文本
		oks.setText(message);
		// An image URL is added only when cacheImageSizes found an image in the post. The local
		// image path is set in both branches and is null if prepareShareImage failed.
		if (!firstImageUrl.equals("")) {

			oks.setImageUrl(firstImageUrl);

			oks.setImagePath(sharePicPath);
		} else {
			oks.setImagePath(sharePicPath);
		}

		oks.setUrl(AppUtils.getThreadUrl(threadId));

		oks.setComment(getString(R.string.share));
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(AppUtils.getThreadUrl(threadId));
		oks.setVenueName("Southeast in China");
		oks.setVenueDescription("This is a beautiful place!");
		// 是否直接分享
		oks.setSilent(direct);
		// 指定分享平台
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 启动分享GUI
		oks.show(this);
	}

	private String firstImageUrl = "";

	/**
	 * Chooses where the local share image goes: the external storage root when it is mounted and
	 * exists, otherwise the app's files directory.
	 */
	private void prepareShareImage() {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				if (Environment.getExternalStorageDirectory().exists()) {
					sharePicPath = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/km_pic.jpg";
				} else {
					sharePicPath = getApplication().getFilesDir()
							.getAbsolutePath() + "/km_pic.jpg";
				}
			} else {
				sharePicPath = getApplication().getFilesDir()
						.getAbsolutePath() + "/km_pic.jpg";
			}
			
			File file = new File(sharePicPath);
			// The image is written only when the file is missing, so an existing file at that path
			// is used as it is. The bundled drawable is saved as a JPEG at quality 100.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(
						getResources(), R.drawable.erweima);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100,
						fos);
				fos.flush();
				fos.close();
			}
			
		} catch (Throwable t) {
			t.printStackTrace();
			// Any failure leaves no share image path, and the share sheet then goes without a
			// local image.
			sharePicPath = null;
		}

	}

	public String sharePicPath;

	/**
	 * Reads the forum and thread ids from the launching intent and the login info from the
	 * "loginInfo" preferences. It then binds every view and listener and ends by starting the
	 * first-page load.
	 */
	private void initViews() {
		intent = getIntent();
		forumId = intent.getStringExtra("fid");
		threadId = intent.getStringExtra("tid");
		preferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		uid = preferences.getString("uid", "");
		username = preferences.getString("username", "");

		inflater = LayoutInflater.from(this);
		// The thread header is inflated separately and later added to the list as its first,
		// non-selectable row.
		headerView = inflater.inflate(R.layout.threaddetail_listviewhead, null);
		if (postImageCache == null) {
			postImageCache = new HashMap();
		}
		linearLayout_content = (LinearLayout) findViewById(R.id.content_layout);
		// 滚动界面部分
		pullView = (PushPullUpview) findViewById(R.id.pulldownview);
		pullView.setLoadMoreState(true, 0);
		// 前面的部分
		postWebView = (TextView) headerView
				.findViewById(R.id.post_webView);
		goodButton = (TextView) findViewById(R.id.goodbut);
		postLayout= (RelativeLayout) headerView
				.findViewById(R.id.post_layout);
		RelativeLayout guideLayout = (RelativeLayout) headerView
				.findViewById(R.id.guidePages);
		
		postWebView.setOnTouchListener(this);
		postWebView.setFocusable(true);
		
		postLayout.setOnTouchListener(this);
		guideLayout.setOnTouchListener(this);
		
		// 列表部分
		postListView = pullView.getListView();
		postListView.setDividerHeight(0);
		// Passing false makes the header row not clickable as a list item.
		postListView.addHeaderView(headerView, null, false);
		// 设置数据滚动监听
		pullView
				.setRefreshListener(new PostRefreshListener(this));
		// 回复输入部分
		inputImageLayout = (LinearLayout) findViewById(R.id.input_imagelay);
		replyImageLayout = (LinearLayout) findViewById(R.id.lnput_replyimg);
		linearImageLayout = (LinearLayout) findViewById(R.id.linear_image);
		// 更多图片按钮
		addMoreButton = (ImageView) findViewById(R.id.addmorebut);
		hasImageIcon= (ImageView) findViewById(R.id.hasimgid);
		addMoreLayout = (RelativeLayout) findViewById(R.id.addmorebut_lay);
		inputImage = (ImageView) findViewById(R.id.input_image);
		atImage = (ImageView) findViewById(R.id.at_image);
		picImage = (ImageView) findViewById(R.id.pic_image);
		// 添加图片按钮
		picsLayout = (LinearLayout) findViewById(R.id.imageviews);
		picScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		picCountText = (TextView) findViewById(R.id.img_num);
		picGrid = (GridView) findViewById(R.id.grv_content);
		// The grid shares the picPaths list itself, so changes made in onActivityResult show after
		// notifyDataSetChanged.
		picAdapter = new ImageGridAdapter(this, picPaths);
		picGrid.setAdapter(picAdapter);
		// More than the placeholder entry means pictures are already picked, so the thumbnail
		// strip is shown in place of the attach menu.
		if(picPaths!=null&&picPaths.size()>1){
			picScroll.setVisibility(View.VISIBLE);
			addMoreLayout.setVisibility(View.GONE);
		}

		// Long-press handling for the picture grid lives in ForumPostItemLongClickListener.
		picGrid.setOnItemLongClickListener(new ForumPostItemLongClickListener(this));

		resizeLayout = (ResizeLayout) findViewById(R.id.thread_root_layout);
		// Size changes of the root layout are reported to KeyboardVisibilityListener.
		resizeLayout.setOnSizeChangedListener(new KeyboardVisibilityListener(this));

		tabTextOne = (TextView) findViewById(R.id.img_01);
		tabTextTwo = (TextView) findViewById(R.id.img_02);
		tabTextThree = (TextView) findViewById(R.id.img_03);
		tabTextFour = (TextView) findViewById(R.id.img_04);
		tabTextOne.setOnClickListener(this);
		tabTextTwo.setOnClickListener(this);
		tabTextThree.setOnClickListener(this);
		tabTextFour.setOnClickListener(this);

		// thread 头部
		backImage = (ImageView) findViewById(R.id.back);
		backImage.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_text);

		shareButton = (Button) findViewById(R.id.share);
		shareButton.setOnClickListener(this);
		forumMoreButton = (Button) findViewById(R.id.forum_more);
		forumMoreButton.setOnClickListener(this);
		inputBar = (RelativeLayout) findViewById(R.id.input_bar);
		// 设置下一层点击事件
		postLayout.setOnClickListener(this);
		postSubjectText = (TextView) headerView
				.findViewById(R.id.post_subject);
		avatarImage = (ImageView) headerView
				.findViewById(R.id.avater);
		avatarImage.setOnClickListener(this);
		forumNameText = (TextView) headerView
				.findViewById(R.id.forum_name);
		forumNameText.setOnClickListener(this);
		seeCountText = (TextView) this
				.findViewById(R.id.index_see);
		commentCountText = (TextView) this
				.findViewById(R.id.index_comment);
		likeImage = (ImageView) this
				.findViewById(R.id.f_zanimg);
		inputNumberLayout = (LinearLayout) this.findViewById(R.id.input_number);
		seesLayout = (LinearLayout) this.findViewById(R.id.index_sees);
		seesLayout.setOnClickListener(this);
		sharesLayout = (LinearLayout) this.findViewById(R.id.index_shares);
		sharesLayout.setOnClickListener(this);
		commentsLayout = (LinearLayout) this
				.findViewById(R.id.index_comments);
		commentsLayout.setOnClickListener(new PanelSwitchListener(this));
		postNameText = (TextView) headerView
				.findViewById(R.id.post_name);
		postTimeText = (TextView) headerView
				.findViewById(R.id.post_time);
		postNameText.setOnClickListener(this);
		inputText = (EditText) findViewById(R.id.input_text);
		// Touches on the input field go to InputFocusTouchListener and not to this activity's
		// onTouch, which would hide the keyboard.
		inputText.setOnTouchListener(new InputFocusTouchListener(this));

		inputButton = (Button) findViewById(R.id.input_button);

		inputButton.setOnClickListener(this);
		inputImage.setOnClickListener(this);
		picImage.setOnClickListener(this);
		atImage.setOnClickListener(this);
		addMoreButton.setOnClickListener(this);
		inputImageLayout.setOnClickListener(this);
		replyImageLayout.setOnClickListener(this);
		linearImageLayout.setOnClickListener(this);
		// 初始化表情所需要的对象
		expressionPanel = (RelativeLayout) findViewById(R.id.bq_view);
		pageSelectLayout = (LinearLayout) findViewById(R.id.page_select);
		page0Select = (ImageView) findViewById(R.id.page0_select);
		page1Select = (ImageView) findViewById(R.id.page1_select);
		page2Select = (ImageView) findViewById(R.id.page2_select);
		page3Select = (ImageView) findViewById(R.id.page3_select);
		// Three parallel tables from Emoticons. emojiIds drives the grids, and the two name arrays
		// are used by code outside this file.
		emojiIds = Emoticons.emoticonIds;
		emojiNames = Emoticons.emoticonCodes;
		emojiCodes = Emoticons.emoticonLabels;
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Must run before hideInputPanel, which changes the visibility of viewPager and
		// pageSelectLayout.
		initEmojiPager();
		hideInputPanel();
		// Started last, after every view the result path may touch is bound. "1" selects the
		// first-load branch, which reports a failed fetch with its own tag.
		currentTask = new PostDataTask();
		currentTask.execute(new String[] { "initPostInfo", "1" });
	}

	/**
	 * Builds four emoticon grids in pager order. Only the first is filled now; the other three get
	 * their items when PageChangeListener selects their page.
	 */
	private void initEmojiPager() {
		initEmojiGrid();
		secondExpressionGrid = (GridView) inflater.inflate(
				R.layout.grid_baby, null);
		pagerViews.add(secondExpressionGrid);
		thirdExpressionGrid = (GridView) inflater.inflate(R.layout.grid_baby,
				null);
		pagerViews.add(thirdExpressionGrid);
		fourthExpressionGrid = (GridView) inflater.inflate(R.layout.grid_baby,
				null);
		pagerViews.add(fourthExpressionGrid);

		// 填充适配器
		initPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * 初始化表情页的适配器
	 */
	private void initPagerAdapter() {
		pagerAdapter = new PostPagerAdapter(this);
	}

	// 初始化第一页表情
	private void initEmojiGrid() {
		// Recreates pagerViews, so calling it again, as the first tab does, starts a new page list
		// that the current pager adapter has not been given.
		pagerViews = new ArrayList();
		firstExpressionGrid = (GridView) inflater.inflate(R.layout.grid_baby,
				null);
		List listItems = new ArrayList();

		// Fills 14 emoticons and then a delete icon as the fifteenth cell. EmojiPage0ClickListener
		// handles the clicks.
		for (int i = 0; i < emojiPageSize; i++) {
			Map map = new HashMap();
			map.put("image", emojiIds[i]);
			listItems.add(map);
		}
		Map map2 = new HashMap();
		map2.put("image", R.drawable.edittext_del);
		listItems.add(map2);

		android.widget.SimpleAdapter simpleAdapter = new android.widget.SimpleAdapter(
				this, listItems, R.layout.singleexpression,
				new String[] { "image" }, new int[] { R.id.image });
		firstExpressionGrid.setAdapter(simpleAdapter);

		firstExpressionGrid
				.setOnItemClickListener(new EmojiPage0ClickListener(this));

		pagerViews.add(firstExpressionGrid);

	}

	/**
	 * Opens the emoticon panel with its pager and page dots.
	 */
	private void showInputPanel() {
		expressionPanel.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.VISIBLE);
		pageSelectLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Besides closing the emoticon panel, shows the attach-more button only in reply mode, because
	 * comments take no pictures.
	 */
	final void hideInputPanel() {
		expressionPanel.setVisibility(View.GONE);
		if (replyMode.equals("w_reply")) {
			addMoreButton.setVisibility(View.VISIBLE);
		} else {
			addMoreButton.setVisibility(View.GONE);
		}
		viewPager.setVisibility(View.GONE);
		pageSelectLayout.setVisibility(View.GONE);
	}

	/**
	 * Dispatches every click registered with this activity, including clicks inside the top-right
	 * menu and the page-jump dialog. The login id is re-read first, so a login made in another
	 * screen counts at once.
	 */
	@Override
	public void onClick(View v) {
		uid = preferences.getString("uid", "");
		int id = v.getId();
		switch (id) {
		case R.id.input_imagelay:
			showInputPanel();
			break;
		case R.id.linear_image:
			openAtFriends();
			break;
		case R.id.at_image:
			openAtFriends();
			break;
		case R.id.input_button:
			// Sending needs a login id. Blank-only text raises an alert; other non-empty text
			// shows the loading dialog and, when the network is up, starts a reply or comment task
			// according to replyMode.
			if (uid != null && !uid.equals("")) {
				if (inputText.getText().toString().length() != 0) {
					// Only spaces are stripped, so text made only of other whitespace passes this
					// check.
					if (inputText.getText().toString().replaceAll(" ", "")
							.equals("")) {
						AppUtils.showAlertDialog(this, "示例社区",
								"不能发送空白内容!");
						break;
					}
					if (!inputText.getText().toString().equals("")) {
						loadingDialog=AppUtils.showCenteredDialog(this, R.layout.loading, 0, 0);
						if (AppUtils.isNetworkAvailable(this)) {
							if (replyMode.equals("w_reply")) {
								String tanStr = inputText.getText().toString();
								contentBuilder = new StringBuilder();
								// The split only counts "[" segments. Each pass asks
								// appendBracketCode for a length and, when it is positive, drops
								// that many characters plus one from the front; whatever is left
								// is appended as is.
								String[] strs = tanStr.split("\\[");
								int segLen = -1;
								if (strs.length > 1) {
									for (int i = 0; i < strs.length; i++) {
										segLen = appendBracketCode(tanStr, "");
										if (segLen > 0) {
											tanStr = tanStr
													.substring(segLen + 1);
										}
									}
									contentBuilder.append(tanStr);
								} else {
									contentBuilder.append(tanStr);
								}
								hideInputPanel();
								currentTask = new PostDataTask();
								currentTask.execute(new String[] {
										"sub_reply",
										contentBuilder.toString() });
							} else {
								// The comment text is read from inputText by runTask on the
								// background thread, not captured here.
								currentTask = new PostDataTask();
								currentTask
										.execute(new String[] { "sub_comment" });
							}
						} else {
							// Without a network no task is started, and the loading dialog opened
							// above is left for the what -1 message to deal with.
							Message msg = Message.obtain();
							msg.what = -1;
							handler.sendMessage(msg);
						}

					}
				}
			} else {
				AppUtils.showToast(this, "您还没有登录，请先登录账户!",
						2);
			}
			break;
		case R.id.forum_name:
			if (threadInfo != null) {
				intent = new Intent(this, ForumThreadListActivity.class);
				intent.putExtra("list_title", threadInfo.getForumName());
				intent.putExtra("fid", threadInfo.getFid());
				startActivity(intent);
			}
			break;
		case R.id.input_image:
			showInputPanel();
			break;
		// Emoticon tabs: each highlights its own tab and resets the others, and the page dots
		// shown vary from none to three. Only the first tab rebuilds a grid.
		case R.id.img_01:
			tabTextOne.setBackgroundResource(R.drawable.edittext_footer_bg_h);
			tabTextTwo.setBackgroundResource(R.drawable.edittext_footer_bg);
			tabTextThree.setBackgroundResource(R.drawable.edittext_footer_bg);
			tabTextFour.setBackgroundResource(R.drawable.edittext_footer_bg);
			page0Select.setVisibility(View.GONE);
			page1Select.setVisibility(View.GONE);
			page2Select.setVisibility(View.GONE);
			initEmojiGrid();
			break;
		case R.id.img_02:
			tabTextOne.setBackgroundResource(R.drawable.edittext_footer_bg);
			tabTextTwo.setBackgroundResource(R.drawable.edittext_footer_bg_h);
			tabTextThree.setBackgroundResource(R.drawable.edittext_footer_bg);
			tabTextFour.setBackgroundResource(R.drawable.edittext_footer_bg);
			page0Select.setVisibility(View.GONE);
			page1Select.setVisibility(View.GONE);
			page2Select.setVisibility(View.GONE);
			break;
		case R.id.img_03:
			tabTextOne.setBackgroundResource(R.drawable.edittext_footer_bg);
			tabTextTwo.setBackgroundResource(R.drawable.edittext_footer_bg);
			tabTextThree.setBackgroundResource(R.drawable.edittext_footer_bg_h);
			tabTextFour.setBackgroundResource(R.drawable.edittext_footer_bg);
			page0Select.setVisibility(View.VISIBLE);
			page1Select.setVisibility(View.VISIBLE);
			page2Select.setVisibility(View.GONE);
			page0Select.setImageDrawable(getResources().getDrawable(
					(R.drawable.page_focused)));
			page1Select.setImageDrawable(getResources().getDrawable(
					(R.drawable.page_unfocused)));
			break;
		case R.id.img_04:
			tabTextOne.setBackgroundResource(R.drawable.edittext_footer_bg);
			tabTextTwo.setBackgroundResource(R.drawable.edittext_footer_bg);
			tabTextThree.setBackgroundResource(R.drawable.edittext_footer_bg);
			tabTextFour.setBackgroundResource(R.drawable.edittext_footer_bg_h);
			page0Select.setVisibility(View.VISIBLE);
			page1Select.setVisibility(View.VISIBLE);
			page2Select.setVisibility(View.VISIBLE);
			page0Select.setImageDrawable(getResources().getDrawable(
					(R.drawable.page_focused)));
			page1Select.setImageDrawable(getResources().getDrawable(
					(R.drawable.page_unfocused)));
			page2Select.setImageDrawable(getResources().getDrawable(
					(R.drawable.page_unfocused)));
			break;
		// Switches to pan mode and hides the keyboard so that the attach menu is not covered, then
		// closes the emoticon panel.
		case R.id.addmorebut:
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			hideKeyboard();
			addMoreLayout.setVisibility(View.VISIBLE);
			picScroll.setVisibility(View.GONE);
			hideInputPanel();
			break;
		// Both the reply-picture row and the picture icon open the thumbnail strip in place of the
		// attach menu.
		case R.id.lnput_replyimg:
			addMoreLayout.setVisibility(View.GONE);
			picScroll.setVisibility(View.VISIBLE);
			break;
		case R.id.pic_image:
			addMoreLayout.setVisibility(View.GONE);
			picScroll.setVisibility(View.VISIBLE);
			break;
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
			break;
		case R.id.img_icon:
			// img_icon clicks come from the add-button cell of ImageGridAdapter. Example: with the
			// placeholder plus six pictures, size 7 reaches the limit and only the toast is shown.
			if (picPaths != null && picPaths.size() >= PostThreadActivity.maxImageCount) {
				AppUtils.showToast(this,
						"最多上传" + PostThreadActivity.maxImageCount + "张照片", Toast.LENGTH_LONG);
			} else {
				    intent = new Intent(this, SelectPicActivity.class);
           	    startActivityForResult(intent, 3);
			}
		break;
		case R.id.post_name:
			AppConfig.pageCount = 1;
			dismissLoadingDialog();
			if (threadInfo != null) {
				openUserHome(threadInfo.getAuthorId(),threadInfo.getAuthor(),threadInfo.getAuthorFace());
			}
			break;
		case R.id.thread_root_layout:
			setReplyMode("w_reply");
			break;
		// Toggles the favorite. The icon is changed at once, while isFavorite changes only when
		// the server confirms, in runTask.
		case R.id.share:
			dismissLoadingDialog();
			loadingDialog=AppUtils.showCenteredDialog(this, R.layout.loading, 0, 0);
			// 保存收藏
			if (!isFavorite) {
				currentTask = new PostDataTask();
				currentTask.execute(new String[] { "forum_floor" });
				shareButton.setBackgroundResource(R.drawable.f_collecte_h);
			} else {
				// 取消收藏
				currentTask = new PostDataTask();
				currentTask.execute(new String[] { "delete_thread" });
				shareButton.setBackgroundResource(R.drawable.f_collect);
			}
			break;
		case R.id.avater:
			AppConfig.pageCount = 1;
			if (threadInfo != null) {
				openUserHome(threadInfo.getAuthorId(),threadInfo.getAuthor(),threadInfo.getAuthorFace());
			}
			break;

		// Sends a like unless isLiked is set. The icon switches to the liked image in both
		// branches.
		case R.id.index_sees:
			dismissLoadingDialog();
			if (!isLiked) {
				loadingDialog=AppUtils.showCenteredDialog(this, R.layout.loading, 0, 0);
				currentTask = new PostDataTask();
				currentTask.execute(new String[] { "thread_pingfen" });
				likeImage.setImageResource(R.drawable.f_zan1);
			} else {
				likeImage.setImageResource(R.drawable.f_zan1);
				AppUtils
						.showToast(this,"您已经赞过此帖了!",
								Toast.LENGTH_LONG);
			}
			break;
		// loginRequired is cleared before sharing so that returning from the share flow does not
		// send a user who is not logged in to the login screen.
		case R.id.index_shares:
			dismissLoadingDialog();
			if (threadInfo != null) {
				loginRequired = false;
				ShareSDK.initSDK(this);
				prepareShareImage();
				showShareDialog(
						false,
						null,
						threadInfo.getSubject()
								+ "  \n"
								+ "来自#"
								+ getString(R.string.app_name)
								+ "Android客户端# "
								+ AppUtils
										.getThreadUrl(threadId));
			}
			break;
		// Opens the top-right menu in loadingDialog. Its label shows the floor filter's opposite
		// state, and its items come back into this method.
		case R.id.forum_more:
			loadingDialog=AppUtils.showRightDialog(this,
					R.layout.main_top_right_dialog,
					R.style.MyDialogStyleTop);
			TextView looklzText = (TextView) loadingDialog
					.findViewById(R.id.looklz);
			landlordLayout = (LinearLayout) loadingDialog
					.findViewById(R.id.w_reply_layout);
			if (isLandlordOnly) {
				looklzText.setText("查看所有");
			} else {
				looklzText.setText("只看楼主");
			}
			loadingDialog.findViewById(R.id.more_dialog).setOnClickListener(this);
			loadingDialog.findViewById(R.id.look_post_layout).setOnClickListener(this);
			landlordLayout.setOnClickListener(this);
			loadingDialog.findViewById(R.id.page_post_layout).setOnClickListener(this);
			loadingDialog.setCanceledOnTouchOutside(true);
			break;
		case R.id.more_dialog:
			dismissLoadingDialog();
			break;
		case R.id.w_reply_layout:
			showReplyInput("w_reply");
			hideInputPanel();
			break;
		case R.id.look_post_layout:
			dismissLoadingDialog();
			if (threadInfo != null) {
				filterFloorPosts(threadInfo.getAuthorId(),
						"楼主");
			}
			break;
		case R.id.page_post_layout:
			// The emoticon panel and the menu are closed before the page-jump sheet opens with the
			// keyboard forced visible.
			expressionPanel.setVisibility(View.GONE);
			loadingDialog.cancel();
			loadingDialog.dismiss();
			final View pageLayout = LayoutInflater.from(this).inflate(R.layout.forumpost_page,null);
			loginRequired = false;
			final EditText forumpostPage = (EditText) pageLayout.findViewById(R.id.forumpost_page);
			final TextView pageStart = (TextView) pageLayout.findViewById(R.id.page_start);
			final TextView pageEnd = (TextView) pageLayout.findViewById(R.id.page_end);
			final TextView pageS = (TextView) pageLayout.findViewById(R.id.pages);
			final TextView pageSub=(TextView) pageLayout.findViewById(R.id.page_submit);
			forumpostPage.setHint(""+currentPage);
			forumpostPage.setHintTextColor(pageLayout.getResources().getColor(R.color.page_tv02));
			pageS.setText("/"+totalPages);
			pageDialog = new Dialog(this,R.style.myDialogTheme);
			pageDialog.setContentView(pageLayout);
			Window dlgWindow = pageDialog.getWindow();
			dlgWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			pageDialog.setCanceledOnTouchOutside(true);
			pageDialog.show();
			dlgWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// 跳页
			if(totalPages==1){
				// The first and last labels get the second color when there is nowhere to go in
				// that direction. Example: on page 1 of 3 only the first label changes, and in the
				// middle both get the first color.
				pageEnd.setTextColor(pageLayout.getResources().getColor(R.color.page_tv02));
			}else if(currentPage!=1&&currentPage!=totalPages){
				pageStart.setTextColor(pageLayout.getResources().getColor(R.color.page_tv01));
				pageEnd.setTextColor(pageLayout.getResources().getColor(R.color.page_tv01));
			}else if(currentPage==totalPages){
				pageEnd.setTextColor(pageLayout.getResources().getColor(R.color.page_tv02));
			}else if(currentPage==1&&currentPage!=totalPages){
				pageStart.setTextColor(pageLayout.getResources().getColor(R.color.page_tv02));
			}
			// Page stepping and the numeric jump are handled by the listener classes, which
			// receive this activity and the dialog's views.
			pageStart.setOnClickListener(new PageJumpClickListener(this,pageStart,pageLayout,pageEnd));
			pageEnd.setOnClickListener(new ForumPostLastPageListener(this,pageEnd,pageLayout,pageStart));
			pageSub.setOnClickListener(new PageJumpListener(this,forumpostPage));
			pageS.setOnClickListener(this);
			break;
		case R.id.pages:
			// 本页回复列表
			pageDialog.dismiss();
			// The whole threadInfo is passed as a serializable extra together with currentPage as
			// a string.
			intent = new Intent(this, ReplyPageListActivity.class);
			intent.putExtra("replyListDatas", threadInfo);
			intent.putExtra("page", "" + currentPage);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Opens the friend picker with the current mentions, minus those containing "default". Its
	 * answer returns to onActivityResult with request code 7.
	 */
	private void openAtFriends() {
		if (uid != null && !uid.equals("")) {
			intent = new Intent(this, PushAtFriendsActivity.class);
			Bundle b = new Bundle();
			b.putBoolean("sendPost", true);
			// The list is filtered, but size reports the count before filtering.
			b.putStringArrayList("dataList",
					this.removeDefaultEntries(atFriends));
			b.putInt("size", atFriends.size());
			intent.putExtras(b);
			startActivityForResult(intent, 7);

		} else {
			if (loginRequired) {
				AppConfig.debugEnabled = false;
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}
	/**
	 * Runs PagePreloadTask on a new plain thread, which reports through the given handler.
	 */
	void loadPostsInThread(Handler h) {
     new Thread(new PagePreloadTask(this,h)).start();
	}

	/**
	 * Uses inputText's window token, so it works whichever view has focus.
	 */
	void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) inputText
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
	}

	/**
	 * The back key is always consumed. On the first down event it closes, in order, the emoticon
	 * panel, the picture strip (reopening the attach menu), the attach menu, and only then the
	 * page.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtnBool = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			AppConfig.pageCount = 0;
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				if (expressionPanel.getVisibility() == View.VISIBLE) {
					hideInputPanel();
				} else if (picScroll.getVisibility() == View.VISIBLE) {
					picScroll.setVisibility(View.GONE);
					addMoreLayout.setVisibility(View.VISIBLE);
				} else if (addMoreLayout.getVisibility() == View.VISIBLE) {
					addMoreLayout.setVisibility(View.GONE);
				} else {
					finish();
				}
			}

			// Runs for both the down and up events of the back key, so the reply bar is reset even
			// when a panel was closed.
			if (!replyMode.equals("w_reply")) {
				setReplyMode("w_reply");
			} else {
				hideInputPanel();
				hideKeyboard();
			}
			inputBar.setVisibility(View.GONE);
			inputNumberLayout.setVisibility(View.VISIBLE);

			rtnBool = true;
		} else {
			rtnBool = super.onKeyDown(keyCode, event);
		}
		return rtnBool;
	}

	/**
	 * Safe to call when no dialog was ever created.
	 */
	void dismissLoadingDialog() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
		clearPendingTwo();
	}

	/**
	 * Comment mode sets the button to 点评 and hides all picture controls; reply mode sets 回复 and
	 * shows the attach button again. Either way the input bar is made visible.
	 */
	void setReplyMode(String mode) {
		dismissLoadingDialog();
		replyMode = mode;
		if (mode.equals("w_comment")) {
			inputButton.setText("点评");
			addMoreButton.setVisibility(View.GONE);
			picScroll.setVisibility(View.GONE);
			addMoreLayout.setVisibility(View.GONE);
		} else {
			inputButton.setText("回复");
			addMoreButton.setVisibility(View.VISIBLE);
		}
		inputBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Makes login required again, switches mode, then focuses the field and asks for the keyboard.
	 * requestFocus has to succeed before showSoftInput.
	 */
	void showReplyInput(String mode) {
		inputNumberLayout.setVisibility(View.GONE);
		loginRequired = true;
		dismissLoadingDialog();
		replyMode = mode;
		setReplyMode(mode);
		inputText.setFocusableInTouchMode(true);
		inputText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) inputText
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(inputText, 0);
	}

	/**
	 * An id of null, empty or "0" opens nothing. Others open the user's home page marked as
	 * another user's.
	 */
	void openUserHome(String uid, String username, String avatar) {
		if (uid != null && !uid.equals("") && !uid.equals("0")) {
			intent = new Intent(this, TabMyHomeActivity.class);
			Bundle myBundle = new Bundle();

			UserInfo postUserInfo = new UserInfo();
			postUserInfo.setUid(uid);
			postUserInfo.setUsername(username);
			postUserInfo.setAuthorFace(avatar);

			myBundle.putSerializable("userdata", postUserInfo);
			myBundle.putBoolean("isOther", true);
			intent.putExtras(myBundle);
			startActivity(intent);
		}
	}

	private PostItem copiedPost;

	/**
	 * Toggles the floor filter. The first call keeps only the posts by uid, copied field by field
	 * into new PostItems; the second reloads page 1 from the server to restore the full list.
	 */
	void filterFloorPosts(String uid, String floor) {
		if (!isLandlordOnly) {
			filteredPosts = new ArrayList();
			for (int i = 0; i < postList.size(); i++) {
				if (postList.get(i).getAuthorId().equals(uid)) {
					copiedPost = new PostItem();
					copiedPost
							.setPid(postList.get(i).getPid());
					copiedPost
							.setAuthor(postList.get(i).getAuthor());
					copiedPost.setAuthorId(postList.get(i).getAuthorId());
					copiedPost
							.setDateline(postList.get(i).getDateline());
					copiedPost.setMessage(postList.get(i).getMessage());
					copiedPost.setPosition(postList.get(i).getPosition());
					copiedPost.setStatus(postList.get(i).getStatus());
					copiedPost.setComment(postList.get(i).getComment());
					copiedPost.setCommentNum(postList.get(i).getCommentNum());
					copiedPost.setCommentList(postList.get(i).getCommentList());
					filteredPosts.add(copiedPost);

				}
			}
			// With no matching posts the list and the flag stay as they were, so the next call
			// tries to filter again.
			if (filteredPosts.size() != 0) {
				postList = new ArrayList();
				postList = filteredPosts;
				initDisplay();
				isLandlordOnly = true;
			} else {
				AppUtils.showToast(this,"没有发表回复", Toast.LENGTH_LONG);
			}
		} else {
			// The filtered list has replaced postList, so the full list can only come back from a
			// new first-page load.
			isLandlordOnly = false;
			currentTask = new PostDataTask();
			currentTask.execute(new String[] { "initPostInfo", "1" });
		}

	}

	private final String pic_path_root = "/km_pic.jpg";
	ArrayList loadedAvatarUrls;


	/**
	 * Request code 7 returns the chosen mentions and the updated friend list; code 3 returns one
	 * picked photo path or a list of paths. Other results only go on to the base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 7) {
			StringBuffer reBuffer = new StringBuffer();
			// Mentions are inserted at the cursor position taken before the text is changed.
			int index = inputText.getSelectionStart();
			List sendAtFd = (List) data.getExtras().get(
					"sendAtFd");
			atFriends = (ArrayList) data.getExtras().get("dataList");
			String oldStr = inputText.getText().toString();
			// The number of "@"-split pieces minus one is used as the count of mentions already
			// typed.
			String[] oldStrs = oldStr.split("@");
			Vector fdVector = new Vector();
			String td;
			for (int i = 0; i < sendAtFd.size(); i++) {
				td = (String) sendAtFd.get(i);
				// A friend whose text is already in the input is kept as an empty entry, so
				// positions in fdVector still line up with sendAtFd.
				if (oldStr.contains(td)) {
					td = "";
				}
				fdVector.add(td);

				reBuffer.append(td);

				// With more than five pieces already typed, the buffer is emptied on every pass
				// and the toast is repeated.
				if (oldStrs.length > 5) {
					reBuffer = new StringBuffer();
					Toast.makeText(this, "最多只能@5个好友", 1000).show();

				}
			}
			String finalStr = reBuffer.toString();
			String[] fs = finalStr.split("@");
			// Caps the total at five. Example: two existing and four new give 6 > 5, so k = 5 - 2
			// = 3 and only the first three fdVector entries are inserted.
			if (oldStrs.length - 1 + fs.length - 1 > 5) {
				int k = 5 - (oldStrs.length - 1);
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < k; i++) {
					td = (String) fdVector.get(i);
					buffer.append(td);
				}
				finalStr = buffer.toString();
				inputText.getText().insert(index, finalStr);

			} else {
				inputText.getText().insert(index, finalStr);
			}

		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == 3) {
			// A single path is added only when it is not already listed; a repeat shows a toast.
			boolean needAdd = true;
			photoPath = data.getStringExtra("photo_path");
			if (photoPath != null && !photoPath.equals("")) {
				for (int i = 0; i < picPaths.size(); i++) {
					if (((String) picPaths.get(i)).equals(photoPath)) {
						needAdd = false;
						break;
					}
				}

				if (needAdd) {
					picPaths.add(photoPath);
					// Moves the empty placeholder back to the end so that the add button stays the
					// last cell.
					if (picPaths.contains("")) {
						picPaths.remove("");
						picPaths.add("");
					}

					picsLayout.setVisibility(View.VISIBLE);
					picAdapter.notifyDataSetChanged();
					picScroll.setVisibility(View.VISIBLE);
					addMoreLayout.setVisibility(View.GONE);
					// Example: limit 7 with two pictures plus the placeholder gives 7 - 3 = 4.
					PostThreadActivity.remainingImageCount = PostThreadActivity.maxImageCount - picPaths.size();
				} else {
					AppUtils.showToast(this,
							"已经选过了!", Toast.LENGTH_LONG);
				}

			} else {
				// No single path means a multi-select result. Each new path is appended, and each
				// one already listed raises remainingImageCount by one.
				ArrayList picPathList = (ArrayList) data
						.getSerializableExtra("photo_list");
				if (picPathList != null) {
					int size = picPathList.size();
					for (int i = 0; i < size; i++) {
						needAdd = true;
						for (int j = 0; j < picPaths.size(); j++) {
							if (((String) picPaths.get(j))
									.equals(picPathList.get(i))) {
								PostThreadActivity.remainingImageCount++;
								needAdd = false;
								break;
							}
						}
						if (needAdd) {
							picPaths.add((String) picPathList.get(i));
							if (picPaths.contains("")) {
								picPaths.remove("");
								picPaths.add("");
							}
							picsLayout.setVisibility(View.VISIBLE);
							picAdapter.notifyDataSetChanged();
							picScroll.setVisibility(View.VISIBLE);
							addMoreLayout.setVisibility(View.GONE);

						}
					}
				}
			}
			// Counts only real pictures, so a list holding just the placeholder hides the badge.
			if(picPaths.size()<=1){
				picCountText.setVisibility(View.GONE);
				hasImageIcon.setVisibility(View.GONE);
			}else{
				hasImageIcon.setVisibility(View.VISIBLE);
				picCountText.setVisibility(View.VISIBLE);
				picCountText.setText((picPaths.size()-1)+"");
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns a new list, leaving dl unchanged.
	 */
	private ArrayList removeDefaultEntries(ArrayList dl) {
		String str;
		ArrayList v = new ArrayList();
		Iterator iterator = dl.iterator();
		while (iterator.hasNext()) {
			str = (String) iterator.next();
			if (!str.contains("default"))
				v.add(str);
		}
		return v;
	}

	/**
	 * Every touch on the content resets the input UI: reply mode, input bar hidden, count bar
	 * shown, panels and keyboard closed. The event is then handed to the gesture detector.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		if (!replyMode.equals("w_reply")) {
			setReplyMode("w_reply");
		}
		inputBar.setVisibility(View.GONE);
		inputNumberLayout.setVisibility(View.VISIBLE);
		hideInputPanel();
		hideKeyboard();
		return gestureDetector.onTouchEvent(arg1);
	}

	/**
	 * Returning true is needed for the detector to go on reporting scroll and fling for this
	 * gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		this.lastDownEvent = MotionEvent.obtain(e);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		// A null first event is replaced with the stored copy; if both are missing the gesture is
		// ignored.
		if (e1 == null) {
			e1 = lastDownEvent;
		}
		if ((e1 == null) || (e2 == null)) {
			return false;
		}else{
			// 向右
			if (((e2.getX() - e1.getX()) > 50)
					&& (Math.abs(velocityX) > 100)
					&& ((e1.getY() - e2.getY()) >= 0 && (e1.getY() - e2.getY()) < 50
							|| (e2.getY() - e1.getY() > 0 && ((e2.getY() - e1
									.getY()) < 50)))) {
				// A right swipe closes the page. It needs more than 50 px to the right, more than
				// 100 px/s horizontally, and vertical drift under 50 px either way. pageIndex
				// becomes 1 only on this path.
				finish();
				AppConfig.pageIndex = 1;
				overridePendingTransition(R.anim.base_left_in,
						R.anim.right_out);
			} else if (((e1.getX() - e2.getX()) > 50)
					&& (Math.abs(velocityX) > 100)) {
				AppConfig.pageIndex = 0;
			} else {
				AppConfig.pageIndex = 0;
			}
			// Runs for every fling that has both events, including the one that just finished the
			// page.
			if (!replyMode.equals("w_reply")) {
				setReplyMode("w_reply");
			} else {
				hideInputPanel();
				hideKeyboard();
			}
			inputBar.setVisibility(View.GONE);
			inputNumberLayout
					.setVisibility(View.VISIBLE);
			// Returning false leaves the fling unconsumed.
			return false;
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Same right-swipe test as onFling, except the speed check is replaced by a scroll step of
	 * more than 20 px, so a slow drag can also close the page.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (e1 == null) {
			e1 = lastDownEvent;
		}
		if ((e1 == null) || (e2 == null)) {
			return false;
		}
		// 向右
		if (((e2.getX() - e1.getX()) > 50)
				&& (Math.abs(distanceX) > 20)
				&& ((e1.getY() - e2.getY()) >= 0 && (e1.getY() - e2.getY()) < 50 || (e2
						.getY() - e1.getY()) > 0
						&& ((e2.getY() - e1.getY()) < 50))) {
			finish();
			AppConfig.pageIndex = 1;
			overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
		} else {
			AppConfig.pageIndex = 0;

		}
		// The input UI is reset here only when the bar was in comment mode.
		if (!replyMode.equals("w_reply")) {
			setReplyMode("w_reply");
			hideInputPanel();
			hideKeyboard();
			inputBar.setVisibility(View.GONE);
			inputNumberLayout.setVisibility(View.VISIBLE);
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Renders one reply floor per row of postList and attaches the per-row listeners, which
	 * receive the adapter and the row position.
	 */
	public class PostAdapter extends BaseAdapter {
		final ForumPostActivity forumActivity = ForumPostActivity.this;
		private LayoutInflater inflater;
		private Context context;

		public PostAdapter(Context cont) {
			this.context = cont;
			inflater = LayoutInflater.from(cont);
		}

		@Override
		public int getCount() {
			// An empty list is shown while postList is null, before the first load and after
			// onDestroy.
			return null != postList ? postList.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself; rows read postList directly rather than through
			// getItem.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * One listener is shared by all rows of this adapter.
		 */
		private ImageLoadingListener imageListener = new FadeInImageListener();

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (null != postList) {
				// Rows are inflated once and then recycled through the holder stored in the tag.
				if (convertView == null) {

					convertView = inflater.inflate(R.layout.threaddetail_item,
							null);
					holder = new ViewHolder();
					holder.nameText = (TextView) convertView
							.findViewById(R.id.post_name);
					holder.messageText = (TextView) convertView
							.findViewById(R.id.post_message_1);
					holder.timeText = (TextView) convertView
							.findViewById(R.id.post_time);
					holder.numText = (TextView) convertView
							.findViewById(R.id.post_num);
					holder.commentList = (ListView) convertView
							.findViewById(R.id.commentlist);
					holder.moreLayout = (LinearLayout) convertView
							.findViewById(R.id.more_buttom_layout);
					holder.moreText = (TextView) convertView
							.findViewById(R.id.more_buttom_text);
					holder.avatarImage = (ImageView) convertView
							.findViewById(R.id.avater);
					holder.quoteTimeText = (TextView) convertView
							.findViewById(R.id.post_yy_time);
					holder.quoteAuthorText = (TextView) convertView
							.findViewById(R.id.post_yy_message);
					holder.commentButton = (Button) convertView
							.findViewById(R.id.btn_comment);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				if (null != convertView) {
					if (postList.size() > position) {
						holder.nameText.setText(postList
								.get(position).getAuthor());
						String msg = postList.get(position)
								.getMessage();
						// Collapses runs of 2 to 30 line breaks into one. Example: "a<br/><br
						// /><br/>b" becomes "a<br />b".
						String _msg = Pattern.compile(
								"(<br\\s*/>\\s*){2,30}").matcher(msg)
								.replaceAll("<br />");

						// Messages of 10 characters or fewer skip the quote test and link handling
						// and are rendered directly.
						if (_msg.length() > 10) {
							String cur_trim = _msg.substring(0, 10);
							// A message starting with "<div class" in any letter case is treated
							// as a quote of another floor.
							if (cur_trim.equalsIgnoreCase("<div class")) { // 引用消息
								View view = convertView
										.findViewById(R.id.post_yy_layout);
								view.setVisibility(View.VISIBLE);
								// Splitting on runs of tags leaves text pieces. Piece 1 is shown
								// as the quote time and piece 2 as the quoted author.
								String[] strs = _msg.split("(<.+?>)+");
								for (int i = 1; i < strs.length; i++) {
								}
								String time, name, msg1;
								if (strs.length >= 4) {
									time = strs[1];
									name = strs[2];
									// Adds 12, the length of "</div><br />", so the body starts
									// after the last quote block.
									msg1 = _msg.substring(_msg
											.lastIndexOf("</div><br />") + 12);
								} else {
									time = "未知";
									name = "未知";
									msg1 = "未知";
								}
								holder.quoteTimeText.setText(time);
								holder.quoteAuthorText.setText(name);
								holder.messageText
										.setText(Html.fromHtml(msg1,
												new TextImageGetter(
														holder.messageText,
														ForumPostActivity.this),
												null));
							} else {
								View view = convertView
										.findViewById(R.id.post_yy_layout);
								view.setVisibility(View.GONE);
								// Sizes are read from the raw message, before the line-break
								// collapse.
								cacheImageSizes(postList.get(position)
										.getMessage());

								// 去掉链接标签后再解析
								Spanned fromHtml = Html
										.fromHtml(_msg.replaceAll(
												"<a\\s.*?href=\"([^\"]+)\"[^>]*>", "")
												.replaceAll("</a>", ""),
												new HtmlImageGetter(
														ForumPostActivity.this,
														holder.messageText,
														null, bitmapCache,
														cachedBitmapKeys),
												new ImageTagHandler(
														ForumPostActivity.this,
														threadId));
								// Anchor tags were stripped before parsing, keeping their text.
								// linkifyHtml receives the unstripped message as well as the
								// parsed text.
								linkifyHtml(fromHtml, holder.messageText, _msg);
								holder.messageText.setText(fromHtml);
							}
							holder.messageText
									.setMovementMethod(LinkMovementMethod
											.getInstance());
						} else {
							View view = convertView
									.findViewById(R.id.post_yy_layout);
							view.setVisibility(View.GONE);
							holder.messageText.setText(Html
									.fromHtml(
											_msg,
											new TextImageGetter(holder.messageText,ForumPostActivity.this),
											new ImageTagHandler(
													ForumPostActivity.this,
													threadId)));
						}
						// When styledMessage holds exactly this row's text, it replaces the parsed
						// result.
						if (styledMessage != null) {
							if (_msg.equals(new String(styledMessage.toString()))) {
								holder.messageText.setText(styledMessage);
							}
						}
						holder.timeText.setText(postList
								.get(position).getDateline());
						String url;
						try {
							// Every loaded avatar URL is recorded once so that onDestroy can
							// recycle its bitmap from the loader's memory cache.
							url = AppUtils.getAvatarUrl(postList.get(position).getAuthorId(), 2);
							imageLoader.displayImage(
									url, holder.avatarImage,
									displayOptions, imageListener);
							if (!loadedAvatarUrls.contains(url))
								loadedAvatarUrls.add(url);

						} catch (Exception e) {
							e.printStackTrace();
						}
						holder.numText.setText(postList
								.get(position).getFloor());
						View dpayout = convertView
								.findViewById(R.id.dplayoutid);
						// The comment block needs the flag "1" and a non-empty count. The count
						// must be numeric here, because parseInt is applied to it.
						if (postList.get(position).getComment().equals("1")
								&& !postList.get(position).getCommentNum().equals("")) {
								dpayout.setVisibility(View.VISIBLE);
								holder.commentList.setVisibility(View.VISIBLE);
								holder.commentList
										.setAdapter(new CommentListAdapter(
												ForumPostActivity.this,
												imageLoader, displayOptions,
												postList
														.get(position).getCommentList()));
								if (Integer
										.parseInt(postList.get(position)
												.getCommentNum()) > 3) {
									holder.moreLayout
											.setVisibility(View.VISIBLE);
									// Three comments are shown inline, and the "load more" label
									// gives the rest. Example: 5 comments gives 2.
									String moreStr = String
											.format(ForumPostActivity.this
													.getResources()
													.getString(
															R.string.click_load_more),
													Integer.parseInt(postList
															.get(position)
															.getCommentNum()) - 3);
									holder.moreText.setText(moreStr);
									holder.moreLayout
											.setOnClickListener(new ReplyCommentListener(
													this, position));
								} else {
									holder.moreLayout.setVisibility(View.GONE);
								}
						} else {
							dpayout.setVisibility(View.GONE);
							holder.commentList.setVisibility(View.GONE);
							holder.moreLayout.setVisibility(View.GONE);
						}
						// New listeners are set on every bind, so a recycled row always acts on
						// its current position.
						holder.nameText
								.setOnClickListener(new ReplyDetailClickListener(
										this, position));
						holder.avatarImage
								.setOnClickListener(new ReplyAuthorClickListener(
										this, position));
						holder.commentButton
								.setOnClickListener(new PostCommentClickListener(
										this, position));
					}
				}
			}

			// Each row also gets a swipe listener, so gestures on replies are handled as on the
			// header.
			convertView.setOnTouchListener(new PostSwipeTouchListener(this));
			return convertView;
		}
	}

	/**
	 * Caches a row's child views so that getView avoids findViewById on recycled rows.
	 */
	static class ViewHolder {
		private TextView nameText = null, messageText = null,
				quoteTimeText = null, quoteAuthorText = null, timeText = null,
				numText = null;
		private ListView commentList = null;
		private LinearLayout moreLayout = null;
		private TextView moreText = null;
		private ImageView avatarImage = null;
		private Button commentButton;
	}

	/**
	 * Fades an avatar in only the first time its URI finishes loading. The list is static and
	 * synchronized, so the rule holds across adapters and loader threads.
	 */
	private static class FadeInImageListener extends
			SimpleImageLoadingListener {
		static final List shownUrls = Collections
				.synchronizedList(new LinkedList());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Later loads of the same URI show at once without the 500 ms fade.
				boolean firstDisplay = !shownUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					shownUrls.add(imageUri);
				}
			}
		}
	}

	/**
	 * Each instance runs one command: the first array element names it and the second, when
	 * present, carries its argument. Shared fields are written on the background thread, and
	 * onResult runs on the main thread.
	 */
	public class PostDataTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] paramss) {
			// The arguments arrive as Object[], so execute must be given a real String[], as every
			// caller here does, or the cast fails.
			return runTask((String[]) paramss);
		}

		@Override
		protected void onPostExecute(Object result) {
			onResult((String) result);
		}

		/**
		 * Returns a tag naming the outcome. An unknown command returns an empty tag, which
		 * onResult ignores.
		 */
		protected String runTask(String[] paramss) {
			String tagStr = "";
			if (paramss[0].equals("initPostInfo")) {
				// The first-load form reports a failed fetch as mi_error_init. Any other value
				// fetches with the last flag false and reports a null result as mi_error.
				if (paramss[1].equals("1")) {
					threadInfo = JsonProcess.getThreadDetail(forumId, threadId, "1",
									true);
					if (threadInfo == null) {
						tagStr = "mi_error_init";
						return tagStr;
					}
				} else {
					threadInfo = JsonProcess.getThreadDetail(forumId, threadId, "1",
									false);
				}
				if (threadInfo != null) {
					// A return code of "1" means success. Reply count and page size must then be
					// numeric, or parseInt throws on this background thread.
					if (threadInfo.getRetcode().equals("1")) {
						currentPage++;
						int totalHits = Integer.parseInt(threadInfo.getReplyNum());
						pageSize = Integer.parseInt(threadInfo.getPageNum());
						// Ceiling division: 41 replies at 20 per page gives 2 with a remainder of
						// 1, so 3 pages.
						int tempPage = totalHits / pageSize;
						if ((totalHits % pageSize) > 0) {
							tempPage++;
						}
						totalPages = tempPage;
						tagStr = "state_forumPostData";
					} else {
						tagStr = "state_forumPostData_error";
					}
				} else {
					tagStr = "mi_error";
				}
			} else if (paramss[0].equals("refreshPostInfo")) {
				// A failed refresh keeps the previous threadInfo.
				ThreadDetail t = JsonProcess.getThreadDetail(forumId, threadId,
						"1", true);
				if (t != null) {
					threadInfo = t;
					if (threadInfo.getRetcode().equals("1")) {
						tagStr = "state_forumPostData";
						currentPage++;
						int totalHits = Integer.parseInt(threadInfo.getReplyNum());
						pageSize = Integer.parseInt(threadInfo.getPageNum());
						int tempPage = totalHits / pageSize;
						if ((totalHits % pageSize) > 0) {
							tempPage++;
						}
						totalPages = tempPage;

					} else {
						tagStr = "state_forumPostData_error";
					}
				} else {
					tagStr = "mi_error";
				}
			} else if (paramss[0].equals("onLoadMore")) {
				if (threadInfo != null) {
					// currentPage is advanced before the fetch and stepped back if the fetch
					// fails. Example: at 2 of 3 pages, page 3 is fetched.
					currentPage++;
					int totalHits = Integer.parseInt(threadInfo.getReplyNum());
					pageSize = Integer.parseInt(threadInfo.getPageNum());
					int tempPage = totalHits / pageSize;
					if ((totalHits % pageSize) > 0) {
						tempPage++;
					}
					totalPages = tempPage;
					// Past the last page, nothing is fetched and the finish tag is returned.
					if (totalPages >= currentPage) {
						pageInfo = JsonProcess.getThreadDetail(
								"", threadInfo.getTid(),
										"" + currentPage, false);
						if (pageInfo != null) {
							tagStr = "state_onLoadMore";
						} else {
							currentPage--;
							tagStr = "mi_error";
						}
					} else {
						tagStr = "state_onLoadMore_finish";
					}
				} else {
					tagStr = "mi_error";
				}
			} else if (paramss[0].equals("onLoadPage")) {
				if (threadInfo != null) {
					currentPage++;
					int totalHits = Integer.parseInt(threadInfo.getReplyNum());
					pageSize = Integer.parseInt(threadInfo.getPageNum());
					int tempPage = totalHits / pageSize;
					if ((totalHits % pageSize) > 0) {
						tempPage++;
					}
					totalPages = tempPage;
					// Clamps at the last page. Example: with 3 pages and currentPage at 3, the
					// increment gives 4, which is brought back to 3, and page 3 is fetched with
					// jumpPage set to 3.
					if (currentPage >= totalPages) {
						currentPage = totalPages;
						jumpPage = totalPages;
					}
					if (totalPages >= currentPage) {
						// If the fetch fails, the counter is stepped back and the list stays as it
						// was.
						pageInfo = JsonProcess.getThreadDetail(
								"", threadInfo.getTid(),
										"" + currentPage, false);
						if (pageInfo != null) {
							loadedPage = currentPage;
							tagStr = "state_onLoadPage";
						} else {
							currentPage--;
							tagStr = "mi_error";
						}
					} else {
						tagStr = "state_onLoadMore_finish";
					}
				} else {
					tagStr = "mi_error";
				}
			} else if (paramss[0].equals("lodingUpPage")) {
				if (threadInfo != null) {
					// Steps both counters back, then loads the earlier page. A failed fetch undoes
					// both steps.
					currentPage--;
					loadedPage--;
					int totalHits = Integer.parseInt(threadInfo.getReplyNum());
					pageSize = Integer.parseInt(threadInfo.getPageNum());
					int tempPage = totalHits / pageSize;
					if ((totalHits % pageSize) > 0) {
						tempPage++;
					}
					totalPages = tempPage;

					if (loadedPage > 1) {
						pageInfo = JsonProcess.getThreadDetail(
								"", threadInfo.getTid(),
										"" + loadedPage, false);
						if (pageInfo != null) {
							jumpPage = loadedPage;
							tagStr = "state_onUpLoadPage";
						} else {
							loadedPage++;
							currentPage++;
							tagStr = "mi_error";
						}

					} else {

						// Reaching page 1 reloads the first page from the thread id, moves both
						// counters forward again and reports state_forumPostData, so onResult
						// rebuilds the list from threadInfo.
						if (loadedPage == 1) {
							ThreadDetail t = JsonProcess.getThreadDetail(
									forumId, threadId, "1", true);
							if (t != null) {
								threadInfo = t;
								if (threadInfo.getRetcode().equals("1")) {
									tagStr = "state_forumPostData";
									loadedPage++;
									currentPage++;
									jumpPage = 1;
								} else {
									tagStr = "state_forumPostData_error";
								}

							} else {
								tagStr = "mi_error";
							}
						} else {
							tagStr = "state_onLoadMore_finish";
						}
					}
				} else {
					tagStr = "mi_error";
				}
			} else if (paramss[0].equals("replySuccload")) {
				// Reloads the current page after a post and copies the new reply count into
				// threadInfo, which must already be set.
				pageInfo = JsonProcess.getThreadDetail(forumId,
						threadId, currentPage + "", true);
				if (pageInfo != null) {
					if (pageInfo.getRetcode().equals("1")) {
						tagStr = "state_replyforumsuccload";
						int totalHits = Integer
								.parseInt(pageInfo.getReplyNum());
						pageSize = Integer.parseInt(pageInfo.getPageNum());
						int tempPage = totalHits / pageSize;
						if ((totalHits % pageSize) > 0) {
							tempPage++;
						}
						totalPages = tempPage;
						threadInfo.setReplyNum(pageInfo.getReplyNum());
					} else {
						tagStr = "state_forumPostData_error";
					}
				} else {
					tagStr = "mi_error";
				}
			} else if (paramss[0].equals("sub_reply")) {
				int i;
				// Leftover content from an earlier send is removed so that only this reply's
				// pictures go out.
				if (replyBuffer != null && replyBuffer.length() > 0) {
					replyBuffer.delete(0, replyBuffer.length());
				}

				// 图片编码后以 ||| 分隔
				for (i = 0; i < picPaths.size(); i++) {
					String imgPath = ((String) picPaths.get(i));
					if (!imgPath.equals("")) {
						// Puts "|||" between pictures but not after the last one. Example:
						// ["a","b",""] gives enc(a)|||enc(b), because b is followed only by the
						// placeholder.
						if (i == picPaths.size() - 1 || (i == picPaths.size() - 2 && picPaths.get(i + 1).equals(""))) {
							replyBuffer.append(ImageEncoder
									.encodeBitmap(BitmapUtil
											.loadSampledBitmap(((String) picPaths
													.get(i)).toString())));
						} else {
							replyBuffer.append(ImageEncoder
									.encodeBitmap(BitmapUtil
											.loadSampledBitmap(((String) picPaths
													.get(i)).toString()))
									+ "|||");
						}
					}

				}

				// The picture buffer is passed whole; a null result counts as a failed send.
				replyResult = JsonProcess.sendReply(threadId,
						paramss[1], uid, replyBuffer);
				if (replyResult != null) {
					tagStr = "state_sub_reply";
				} else {
					tagStr = "mi_errors";
				}
			} else if (paramss[0].equals("sub_comment")) {
				// commentTargetId must be set by the comment listener before this runs.
				replyResult = JsonProcess.setPostComment(threadId,
						commentTargetId, uid, inputText.getText().toString());
				if (replyResult != null) {
					tagStr = "state_sub_comment";
				} else {
					tagStr = "mi_errors";
				}
			} else if (paramss[0].equals("forum_floor")) {
				// Saves the thread as a favorite with mode "0".
				favoriteResult = JsonProcess.saveFavorite(
						"thread", threadId, null, uid, null, "0");
				if (favoriteResult != null) {
					if (favoriteResult.getRetcode().equals("1")) {
						tagStr = "saveFav_success";
						// save favorite id
						favoriteId = favoriteResult.getFavId();
						// The flag is set on the background thread only after the server accepts,
						// so the next click deletes.
						isFavorite = true;
					} else {
						tagStr = "saveFav_fail";
					}
				} else {
					tagStr = "mi_error";
				}
			} else if (paramss[0].equals("delete_thread")) {
				// Deletes with mode "1" and the id kept from the save. A failure reuses the
				// saveFav_fail tag.
				favoriteResult = JsonProcess.saveFavorite(
						"thread", threadId, null, uid, favoriteId, "1");
				if (favoriteResult != null) {
					if (favoriteResult.getRetcode().equals("1")) {
						tagStr = "deleteFav_success";
						isFavorite = false;
					} else {
						tagStr = "saveFav_fail";
					}
				} else {
					tagStr = "mi_error";
				}
			} else if (paramss[0].equals("thread_pingfen")) {
				// A like that the server refuses is reported as savepingfen_fail, while a null
				// result is reported as mi_error.
				likeResult = JsonProcess.recommendPost(
						threadId, uid);
				if (likeResult != null) {
					if (likeResult.getRetcode().equals("1")) {
						tagStr = "savepingfen_success";
					} else {
						tagStr = "savepingfen_fail";
					}
				} else {
					tagStr = "mi_error";
				}
			}
			return tagStr;
		}

		/**
		 * Maps each tag to one handler message code. Only the success-after-load and page-jump
		 * cases change postList here.
		 */
		protected void onResult(String result) {
			super.onPostExecute(result);
			if (result.equals("state_forumPostData")) {
				// The whole list is replaced with page one's replies from threadInfo.
				postList = threadInfo.getReplyList();
				Message msg = Message.obtain();
				msg.what = 14;
				handler.sendMessage(msg);
			} else if (result.equals("state_forumPostData_error")) {
				Message msg = Message.obtain();
				msg.what = -14;
				handler.sendMessage(msg);
			} else if (result.equals("state_onLoadMore")) {
				Message msg = Message.obtain();
				msg.what = 18;
				handler.sendMessage(msg);
			} else if (result.equals("state_onLoadPage")) {
				// The visible list is replaced here, on the main thread, so a page jump shows the
				// new page instead of appending to the old one.
				postList = new ArrayList();
				Message msg = Message.obtain();
				msg.what = 29;
				handler.sendMessage(msg);
			} else if (result.equals("state_onUpLoadPage")) {
				Message msg = Message.obtain();
				msg.what = 30;
				handler.sendMessage(msg);
			} else if (result.equals("state_onLoadMore_finish")) {
				Message msg = Message.obtain();
				msg.what = -18;
				handler.sendMessage(msg);
			} else if (result.equals("state_replyforumsuccload")) {
				Message msg = Message.obtain();
				msg.what = 31;
				handler.sendMessage(msg);
			} else if (result.equals("state_sub_reply")) {
				Message msg = Message.obtain();
				msg.what = 15;
				handler.sendMessage(msg);
			} else if (result.equals("state_sub_comment")) {
				Message msg = Message.obtain();
				msg.what = 17;
				handler.sendMessage(msg);
			} else if (result.equals("mi_error")) {
				Message msg = Message.obtain();
				msg.what = -1;
				handler.sendMessage(msg);
			} else if (result.equals("saveFav_success")) {
				Message msg = Message.obtain();
				msg.what = 19;
				handler.sendMessage(msg);
			} else if (result.equals("deleteFav_success")) {
				Message msg = Message.obtain();
				msg.what = 120;
				handler.sendMessage(msg);
			} else if (result.equals("saveFav_fail")) {
				Message msg = Message.obtain();
				msg.what = 24;
				handler.sendMessage(msg);
			} else if (result.equals("savepingfen_success")) {
				Message msg = Message.obtain();
				msg.what = 25;
				handler.sendMessage(msg);
			} else if (result.equals("savepingfen_fail")) {
				Message msg = Message.obtain();
				msg.what = 26;
				handler.sendMessage(msg);
			} else if (result.equals("mi_error_init")) {
				// A failed first load is sent as code 0, apart from the general mi_error code -1.
				Message msg = Message.obtain();
				msg.what = 0;
				handler.sendMessage(msg);
			} else if (result.equals("mi_errors")) {
				Message msg = Message.obtain();
				msg.what = 12;
				handler.sendMessage(msg);
			}

		}
	}

	  /**
	   * Mention entries kept between visits to the friend picker, replaced by each picker result.
	   */
	  ArrayList atFriends = new ArrayList();
		/**
		 * The login handler is built here, so it exists before onCreate runs.
		 */
		public ForumPostActivity(){
			loginHandler = new ForumHandler();
		}
		ArrayList spareList = new ArrayList();
			int spareIndexA = 0,spareIndexB=0;
			
	/**
	 * Updates the page dots and fills emoticon pages 1 to 3 when they are selected. Page 0 is
	 * filled by initEmojiGrid.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		final ForumPostActivity forumActivity = ForumPostActivity.this;
		public PageChangeListener() {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Each case rebuilds the selected page's adapter, so a page is refilled on every
			// visit.
			switch (position) {
			case 0:
				page0Select.setImageDrawable(getResources().getDrawable(
						(R.drawable.page_focused)));
				page1Select.setImageDrawable(getResources().getDrawable(
						(R.drawable.page_unfocused)));
				page2Select.setImageDrawable(getResources().getDrawable(
						(R.drawable.page_unfocused)));
				page3Select.setImageDrawable(getResources().getDrawable(
						(R.drawable.page_unfocused)));
				break;
			case 1:
				// 表情
				page1Select.setImageDrawable(getResources().getDrawable(
						(R.drawable.page_focused)));
				page0Select.setImageDrawable(getResources().getDrawable(
						(R.drawable.page_unfocused)));
				page2Select.setImageDrawable(getResources().getDrawable(
						(R.drawable.page_unfocused)));
				page3Select.setImageDrawable(getResources().getDrawable(
						(R.drawable.page_unfocused)));
				List listItems2 = new ArrayList();
				// Indices 14 to 27, then the delete icon.
				for (int i = emojiPageSize; i < emojiPageSize * 2; i++) {
					Map map2 = new HashMap();
					map2.put("image", emojiIds[i]);
					listItems2.add(map2);
				}
				Map map3 = new HashMap();
				map3.put("image", R.drawable.edittext_del);
				listItems2.add(map3);

				android.widget.SimpleAdapter simpleAdapter2 = new android.widget.SimpleAdapter(
						ForumPostActivity.this, listItems2,
						R.layout.singleexpression, new String[] { "image" },
						new int[] { R.id.image });
				secondExpressionGrid.setAdapter(simpleAdapter2);

				secondExpressionGrid
						.setOnItemClickListener(new EmojiPage1ClickListener(this));

				break;
			case 2:
				// 表情
				page2Select.setImageDrawable(getResources().getDrawable(
						(R.drawable.page_focused)));
				page0Select.setImageDrawable(getResources().getDrawable(
						(R.drawable.page_unfocused)));
				page1Select.setImageDrawable(getResources().getDrawable(
						(R.drawable.page_unfocused)));
				page3Select.setImageDrawable(getResources().getDrawable(
						(R.drawable.page_unfocused)));
				List listItems3 = new ArrayList();
				// Indices 28 to 41, then the delete icon.
				for (int i = emojiPageSize * 2; i < emojiPageSize * 3; i++) {
					Map map4 = new HashMap();
					map4.put("image", emojiIds[i]);
					listItems3.add(map4);
				}
				Map map5 = new HashMap();
				map5.put("image", R.drawable.edittext_del);
				listItems3.add(map5);

				android.widget.SimpleAdapter simpleAdapter3 = new android.widget.SimpleAdapter(
						ForumPostActivity.this, listItems3,
						R.layout.singleexpression, new String[] { "image" },
						new int[] { R.id.image });
				thirdExpressionGrid.setAdapter(simpleAdapter3);

				thirdExpressionGrid
						.setOnItemClickListener(new EmojiPage2ClickListener(this));

				break;
			case 3:
				// 表情
				page3Select.setImageDrawable(getResources().getDrawable(
						(R.drawable.page_focused)));
				page0Select.setImageDrawable(getResources().getDrawable(
						(R.drawable.page_unfocused)));
				page1Select.setImageDrawable(getResources().getDrawable(
						(R.drawable.page_unfocused)));
				page2Select.setImageDrawable(getResources().getDrawable(
						(R.drawable.page_unfocused)));
				List listItems4 = new ArrayList();
				// Indices from 42 to the end of the table, so the last page takes whatever count
				// remains.
				for (int i = emojiPageSize * 3; i < emojiIds.length; i++) {
					Map map6 = new HashMap();
					map6.put("image", emojiIds[i]);
					listItems4.add(map6);
				}
				Map map7 = new HashMap();
				map7.put("image", R.drawable.edittext_del);
				listItems4.add(map7);

				android.widget.SimpleAdapter simpleAdapter4 = new android.widget.SimpleAdapter(
						ForumPostActivity.this, listItems4,
						R.layout.singleexpression, new String[] { "image" },
						new int[] { R.id.image });
				fourthExpressionGrid.setAdapter(simpleAdapter4);

				fourthExpressionGrid
						.setOnItemClickListener(new EmojiPage3ClickListener(this));

				break;
			}

		}
	}

	/**
	 * Draws the reply-picture grid from the shared path list: a thumbnail with a delete button for
	 * each path, and an add button for the empty placeholder while under the limit.
	 */
	public class ImageGridAdapter extends BaseAdapter {
		final ForumPostActivity activity = ForumPostActivity.this;
		ArrayList paths;
		private Context context;

		public ImageGridAdapter(Context context, ArrayList paths) {
			this.context = context;
			this.paths = paths;
		}

		@Override
		public int getCount() {
			// Counts the placeholder too, so the grid always shows the add cell or its hidden
			// slot.
			return paths.size();
		}

		@Override
		public Object getItem(int arg0) {
			return paths.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int arg0, View arg1, ViewGroup arg2) {
			ImageItemHolder holder = null;
			if (null == arg1) {
				arg1 = LayoutInflater.from(context).inflate(
						R.layout.adapter_main, null);
				holder = new ImageItemHolder();
				holder.image = (ImageView) arg1.findViewById(R.id.img_icon);
				holder.deleteImage = (ImageView) arg1
						.findViewById(R.id.delete_img);
				arg1.setTag(holder);
			} else {
				holder = (ImageItemHolder) arg1.getTag();
			}
			// The size check keeps a stale position from indexing past the end after a removal.
			if (paths.size() > arg0) {
				holder.deleteImage.setVisibility(View.VISIBLE);
				holder.deleteImage
						.setOnClickListener(new ForumPostPicRemoveListener(this,arg0));
				String url = ((String) paths.get(arg0));
				// Real paths are decoded at half width and height and then passed to scaleBitmap
				// with 80; a failed decode shows a toast.
				if (url != null && !url.equals("")) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// inSampleSize 2 reads every second pixel in each direction, a quarter of the
					// memory.
					opts.inSampleSize = 2;
					holder.decoded = BitmapFactory.decodeFile((((String) paths
							.get(arg0)).toString()),opts);
					if ((holder.decoded != null) && !(holder.decoded.equals(""))) {
						holder.thumbnail = BitmapUtil.scaleBitmap(
								holder.decoded, 80);
						holder.image.setBackgroundDrawable(new BitmapDrawable(
								holder.thumbnail));
					} else {
						Toast.makeText(ForumPostActivity.this, "图片路径未知", 1000)
								.show();
					}
					holder.image.setVisibility(View.VISIBLE);
					holder.image.setClickable(false);
					// Every bind adds the thumbnail, so rebinding the same row adds it again. All
					// of them are recycled together in onDestroy.
					loadedBitmaps.add(holder.thumbnail);
				} else {
					// The placeholder shows the add button only while the list is below the limit.
					// Example: limit 7, six pictures plus placeholder gives size 7, so the cell is
					// hidden.
					if (paths.size() < PostThreadActivity.maxImageCount) {
						holder.deleteImage.setVisibility(View.GONE);
						holder.image.setVisibility(View.VISIBLE);
						holder.image
								.setBackgroundResource(R.drawable.picture_addimg);
						holder.image.setOnClickListener(ForumPostActivity.this);
					} else {
						holder.deleteImage.setVisibility(View.GONE);
						holder.image.setVisibility(View.GONE);
					}

				}

			}
			return arg1;
		}

		/**
		 * Per-cell views plus the decoded bitmap and its scaled thumbnail from the last bind.
		 */
		class ImageItemHolder {
			private ImageView image, deleteImage;
			private Bitmap decoded, thumbnail;

		}
	}

}
