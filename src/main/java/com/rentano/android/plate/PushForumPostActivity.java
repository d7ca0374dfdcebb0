/*
 * Shows one forum thread as a list whose header holds the opening post and whose rows are the
 * replies, with an input bar for replies, comments, pictures, emoticons and @-mentions, plus
 * favourite, like, share and author-filter actions. Intent extras read in initViews start a
 * ThreadLoadTask. Its runRequest calls JsonProcess off the UI thread and returns a state string,
 * which dispatchResult turns into a numbered Message for uiHandler. The screen shares static
 * caches on ForumPostActivity (imageSizes, bitmapCache, postImageCache, imageCache,
 * cachedBitmapKeys) with other post screens, and AppConfig.selectedIndex, raised in onCreate and
 * lowered in onDestroy, decides how much of them onDestroy frees. Touches and right swipes, fed
 * through a GestureDetector, collapse the input bar or close the screen.
 */
package com.rentano.android.plate;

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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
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
import android.widget.SimpleAdapter;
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
import com.rentano.data.StatusResult;
import com.rentano.data.LikeResult;
import com.rentano.data.PostItem;
import com.rentano.data.ThreadDetail;
import com.rentano.data.UserInfo;
import com.rentano.frame.JsonProcess;
import com.rentano.image.helper.HtmlImageGetter;
import com.rentano.image.helper.ImageTagHandler;
import com.rentano.text.html.TextImageGetter;
import com.rentano.views.CommentListAdapter;
import com.rentano.views.PushPullDownview;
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
import java.util.Map.Entry;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * The activity is its own gesture, click and touch listener, so most views register this and are
 * told apart by view id in onClick.
 */
public class PushForumPostActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, OnClickListener, OnTouchListener {

	/**
	 * An AsyncTask instance can execute only once, so every action assigns a fresh ThreadLoadTask
	 * here before calling execute.
	 */
	ThreadLoadTask loadTask;
	StatusResult replyResult;
	/**
	 * First page of the thread as returned by initPostInfo or refreshPostInfo. It stays null until
	 * a load succeeds, which is why click handlers check it before reading author or forum data.
	 */
	ThreadDetail threadPage;
	/**
	 * Page fetched by onLoadMore or replySuccload; its reply count is copied into threadPage after
	 * a reply reload.
	 */
	ThreadDetail nextPage;
	/**
	 * Either "w_reply" or "w_comment". It decides whether the send button posts a reply with
	 * pictures or a comment, and whether the picture button is visible.
	 */
	String replyMode = "w_reply";
	/**
	 * Rows shown by PostListAdapter; filterByAuthor swaps in the filtered copy, and a successful
	 * initPostInfo puts back the server list.
	 */
	ArrayList<PostItem> posts;
	/**
	 * One-based page index. onLoadMore raises it before fetching and lowers it again if the fetch
	 * fails.
	 */
	int currentPage = 1;
	/**
	 * Ceiling of reply count over pageSize, recomputed after each load; initDisplay compares it
	 * with currentPage to stop offering more pages.
	 */
	int totalPages = 0;
	/**
	 * Overwritten with the server's page size on every successful load.
	 */
	int pageSize = 20;

	String threadId;
	String username;
	String userId;
	/**
	 * Post id passed as the target to setPostComment when sending in comment mode.
	 */
	String commentTargetId;
	/**
	 * "loginInfo" preferences; onClick re-reads "uid" from it on every click so a login made
	 * elsewhere takes effect here.
	 */
	SharedPreferences loginPrefs;
	SharedPreferences sharedPrefs;

	LinearLayout contentLayout;
	PushPullDownview pullDownView;
	ScrollOverListView postList;
	PostListAdapter postAdapter;

	GestureDetector gestureDetector;

	// 底部输入框
	RelativeLayout inputBar;
	// 编辑框
	EditText inputText;
	private Button inputButton;
	private ImageView inputImage;
	// 表情view集合
	ArrayList<View> emoticonPages;
	// 表情
	private int[] emoticonIds;
	String[] emoticonKeys;
	String[] emoticonValues;
	// 用来装点的点
	private ImageView page0Dot;
	private ImageView page1Dot;
	private ImageView page2Dot;
	private ImageView page3Dot;

	/**
	 * Holds whichever dialog was shown last, the loading spinner or the top-right menu;
	 * dismissDialog closes only this one.
	 */
	Dialog replyDialog;
	LayoutInflater inflater;
	Intent intent;
	private Button shareButton;

	PostItem currentPost;
	TextView subjectView;
	TextView forumNameView;
	TextView postNameView;
	TextView timeView;

	RelativeLayout postLayout;
	TextView postWebView;

	TextView goodButton;
	/**
	 * Result of the last favourite add or remove; favId is taken from it after an add.
	 */
	FavoriteResult threadResult;
	LikeResult likeResult;
	/**
	 * Favourite id returned when adding; it is sent back with operation "1" to remove the same
	 * favourite.
	 */
	private String favId;
	/**
	 * Checked before sending a like; when true the like request is skipped and a toast is shown.
	 */
	boolean liked = false;
	/**
	 * True while only the author's posts are shown; the next filterByAuthor call reloads
	 * everything.
	 */
	boolean isFiltered = false;
	/**
	 * Chooses between adding ("forum_floor") and removing ("delete_thread") when the share button
	 * is pressed.
	 */
	boolean isFavorite = false;
	private View v;

	private ArrayList filteredPosts = null;
	private PostItem tempPost;

	BaseAdapter imageAdapter;
	private GridView imageGrid;
	TextView img01Tab;
	TextView img02Tab;
	TextView img03Tab;
	TextView img04Tab;
	private ImageView addMoreButton;
	RelativeLayout addMoreLayout;
	private LinearLayout linearImageLayout;
	private ImageView picImage;
	private ImageView atImage;

	/**
	 * Built on the background thread before each reply: encoded pictures joined with "|||". It is
	 * emptied at the start of every sub_reply so pictures from an earlier send are not resent.
	 */
	private StringBuffer replyContent = new StringBuffer();

	int touchCount;
	int touchFlag;
	private String forumId;

	private String photoPath = null;
	private final String photoFileName = "/xyzd_pic.jpg";
	public String photoFilePath;
	private ImageView backButton;
	TextView titleView;
	private Button moreButton;
	private LinearLayout inputImageLayout;
	private LinearLayout replyImageLayout;
	/**
	 * Thumbnails decoded by ImagePickerAdapter; recycleBitmaps frees them in onDestroy.
	 */
	private List bitmapCache = null;
	ImageView hasImageIcon;
	/**
	 * Paths of picked pictures followed by one empty-string entry that the grid draws as the add
	 * tile. The real picture count is size() - 1, and code that appends a path removes and re-adds
	 * the empty entry to keep it last.
	 */
	ArrayList imagePaths = new ArrayList();
	RelativeLayout topPostLayout;
	private LinearLayout imageViewsLayout;
	HorizontalScrollView imageScroll;
	TextView imgCountView;
	DisplayImageOptions displayOptions;
	ResizeLayout rootLayout;

	private SpannableStringBuilder cachedText;
	private HashMap spanCache;

	/**
	 * Opens LoginActivity on message 1 when no user id is stored and needLogin is set.
	 */
	MessageHandler loginHandler = new MessageHandler();

	/**
	 * 记录帖子内图片的宽高，并取第一张图片地址用于分享
	 */
	public void collectImageUrls(String html) {
		// Null or empty HTML returns at once, leaving imageSizes and firstImageUrl untouched.
		if (html == null || html.equals("")) {
			return;
		}
		String imgUrl = "";
		String imgHeight = "";
		String imgWidth = "";

		int s = 0;
		// The number of "<img " pieces bounds the loop. Each pass cuts processed at the ">" that
		// ends the tag it read, so the next searches find the next image. Example: "<p><img
		// src='a.jpg' h='30' w='40' /></p>" records imageSizes "a.jpg" -> "30" and "a.jpg_w" ->
		// "40".
		String[] imgArray = html.split("<img ");
		String processed = html;

		for (int i = 0; i < imgArray.length - 1; i++) {
			s = processed.indexOf("<img ");
			if (s >= 0) {

				// A single-quoted src is tried first; offset 5 is the length of "src='" and of
				// "src=\"".
				int srcStart = processed.indexOf("src='", s + 5);
				if (srcStart >= 0) {
					int srcEnd = processed.indexOf("'", srcStart + 5);
					imgUrl = processed.substring(srcStart + 5, srcEnd);
				} else {
					srcStart = processed.indexOf("src=\"", srcStart + 5);
					if (srcStart >= 0) {
						int srcEnd = processed.indexOf("\"", srcStart + 5);
						imgUrl = processed.substring(srcStart + 5, srcEnd);
					}
				 }
				// Sizes are stored only the first time a URL is seen: height under the URL itself,
				// width under the URL plus "_w".
				if (!ForumPostActivity.imageSizes.containsKey(imgUrl)) {
					// The search runs from the start of the remaining text, which after the first
					// pass begins at the ">" of the previous tag.
					int hStart = processed.indexOf("h='");
					if (hStart > 0) {
						int hEnd = processed.indexOf("'", hStart + 3);
						imgHeight = processed.substring(hStart + 3, hEnd);
						ForumPostActivity.imageSizes.put(imgUrl, imgHeight);

						int wStart = processed.indexOf("w='");
						if (wStart > 0) {
							int wEnd = processed.indexOf("'", wStart + 3);
							imgWidth = processed.substring(wStart + 3, wEnd);
							ForumPostActivity.imageSizes.put(imgUrl + "_w", imgWidth);
						}
					} else {
						// Falls back to double-quoted height and width attributes; offsets 8 and 7
						// are the lengths of "height=\"" and "width=\"".
						hStart = processed.indexOf("height=\"");
						if (hStart > 0) {
							int hEnd = processed.indexOf("\"", hStart + 8);
							imgHeight = processed.substring(hStart + 8, hEnd);
							ForumPostActivity.imageSizes.put(imgUrl, imgHeight);

							int wStart = processed.indexOf("width=\"");
							if (wStart > 0) {
								int wEnd = processed.indexOf("\"", wStart + 7);
								imgWidth = processed.substring(wStart + 7, wEnd);
								ForumPostActivity.imageSizes.put(imgUrl + "_w",
										imgWidth);
							}
						}
					}
				}
				// Cuts at the ">" that closes the tag. Without one, nothing is left to scan.
				int lastImg = processed.indexOf(">", srcStart + 5);
				processed = lastImg >= 0 ? processed.substring(lastImg) : "";

			}
			// Only the first non-empty URL is kept; shareThread sends it as the shared image.
			if (firstImageUrl.equals("") && !imgUrl.equals("")) {
				firstImageUrl = imgUrl;
			}

		}
		return;
	}

	int unusedCounter = 0;

	/**
	 * Recycles each thumbnail that is not null and not yet recycled. The list itself is left as it
	 * is.
	 */
	final void recycleBitmaps() {
		if (bitmapCache == null) {
			return;
		}
		int count = bitmapCache.size();
		for (int i = 0; i < count; i++) {
			Bitmap bitmap = (Bitmap) bitmapCache.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	int maxImages = 0;

	/**
	 * Frees image memory in steps that depend on AppConfig.selectedIndex before lowering it, so
	 * the comparisons below see the count that still includes this screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with ShareSDK.initSDK called from the share counter click.
		ShareSDK.stopSDK(this);
		int i = 0;
		this.recycleBitmaps();
		// When this is the sole open post screen, every bitmap in the shared
		// ForumPostActivity.bitmapCache is recycled. Removing through the iterator keeps the map
		// consistent while walking it.
		if (ForumPostActivity.bitmapCache != null && AppConfig.selectedIndex == 1) {
			Iterator iterator = ForumPostActivity.bitmapCache.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Bitmap bitmap = (Bitmap) ((Entry) iterator.next()).getValue();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				iterator.remove();
			}
			ForumPostActivity.bitmapCache.clear();
		}

		// postImageCache maps a thread id to the image URLs drawn for it. pages counts threads
		// with cached lists. With more than one, only this thread's URLs are recycled and dropped
		// from imageCache; with one, and selectedIndex at 1, all of imageCache is emptied.
		if (ForumPostActivity.postImageCache != null) {
			int pages = ForumPostActivity.postImageCache.size();
			ArrayList urls = (ArrayList) ForumPostActivity.postImageCache
					.get(threadId);
			if (urls != null) {
				if (ForumPostActivity.imageCache != null) {
					if (pages > 1) {
						Bitmap bitmap;
						int ib = urls.size();
						for (i = 0; i < ib; i++) {
							String url = (String) urls.get(i);
							if (ForumPostActivity.imageCache.bitmaps
									.containsKey(url)) {
								bitmap = (Bitmap) ForumPostActivity.imageCache.bitmaps
										.get(url);
								if (bitmap != null && !bitmap.isRecycled()) {
									bitmap.recycle();
								}
								ForumPostActivity.imageCache.bitmaps.remove(url);
							}
						}
					} else if (AppConfig.selectedIndex == 1) {
						// Removing through the iterator before recycling keeps the map consistent
						// during the walk.
						Iterator bmpIterator = ForumPostActivity.imageCache.bitmaps
								.entrySet().iterator();
						while (bmpIterator.hasNext()) {
							Bitmap bitmap = (Bitmap) ((Entry) bmpIterator
									.next()).getValue();
							bmpIterator.remove();
							if (bitmap != null && !bitmap.isRecycled()) {
								bitmap.recycle();
							}
						}
						ForumPostActivity.imageCache.clear();
					}
				}
				// This thread's URL list is dropped only when the number of cached threads equals
				// selectedIndex.
				if (pages == AppConfig.selectedIndex) {
					urls.clear();
					ForumPostActivity.postImageCache.remove(threadId);
				}
			}
		}
		// Matches the increment in onCreate.
		AppConfig.selectedIndex--;
		if (ForumPostActivity.cachedBitmapKeys != null) {
			ForumPostActivity.cachedBitmapKeys.clear();
		}
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}

	private Handler uiHandler;
	private GridView emoticonPage0;
	private GridView emoticonPage1;
	private GridView emoticonPage2;
	private GridView emoticonPage3;
	String positionArg = "";
	String titleArg = "";
	private String invisibleCount = "";
	private RelativeLayout emoticonLayout;
	private LinearLayout pageSelectLayout;
	private ViewPager emoticonPager;
	int emoticonsPerPage = 14;
	boolean needLogin = true;
	PagerAdapter pagerAdapter;
	private LinearLayout seesLayout;
	private LinearLayout commentsLayout;
	private LinearLayout sharesLayout;
	private ImageView zanImage;
	TextView seeCountView;
	TextView commentCountView;
	LinearLayout inputNumberLayout;
	RelativeLayout guideLayout;
	ImageView avatarImage;

	private int postsPerPage = 20;

	private String firstImageUrl = "";
	int firstPage;
	int startPage;
	int pageOffset;

	/**
	 * Fills emoticon pages 1 to 3 when they are selected and moves the focused dot. Each selection
	 * rebuilds that page's adapter: emoticonsPerPage icons from emoticonIds plus a delete icon.
	 * With 14 per page, page 1 shows indexes 14 to 27, page 2 shows 28 to 41, and page 3 shows 42
	 * to the end of the array.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		final PushForumPostActivity activity = PushForumPostActivity.this;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			// Page 0 needs no refill because initEmoticonFirstPage filled it when the pager was
			// built.
			switch (position) {
			case 0:
				page0Dot.setImageDrawable(getResources().getDrawable(
						R.drawable.page_focused));
				page1Dot.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				page2Dot.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				page3Dot.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				break;
			case 1:
				page1Dot.setImageDrawable(getResources().getDrawable(
						R.drawable.page_focused));
				page0Dot.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				page2Dot.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				page3Dot.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));

				List list2 = new ArrayList();
				// The slice for page 1 is [emoticonsPerPage, 2 * emoticonsPerPage).
				for (int count = emoticonsPerPage; count < emoticonsPerPage * 2; count++) {
					Map map = new HashMap();
					map.put("image", emoticonIds[count]);
					list2.add(map);
				}

				// The delete icon is always the last cell, at grid position emoticonsPerPage on
				// the full pages.
				Map delMap = new HashMap();
				delMap.put("image", R.drawable.edittext_del);
				list2.add(delMap);

				SimpleAdapter adapter = new SimpleAdapter(
						PushForumPostActivity.this, list2,
						R.layout.singleexpression, new String[] { "image" },
						new int[] { R.id.image });
				emoticonPage1.setAdapter(adapter);
				emoticonPage1.setOnItemClickListener(new EmojiPageTwoClickListener(
						this));
				break;
			case 2:
				page2Dot.setImageDrawable(getResources().getDrawable(
						R.drawable.page_focused));
				page0Dot.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				page1Dot.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				page3Dot.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));

				List list3 = new ArrayList();
				for (int count = emoticonsPerPage * 2; count < emoticonsPerPage * 3; count++) {
					Map map = new HashMap();
					map.put("image", emoticonIds[count]);
					list3.add(map);
				}

				Map delMap3 = new HashMap();
				delMap3.put("image", R.drawable.edittext_del);
				list3.add(delMap3);

				SimpleAdapter adapter3 = new SimpleAdapter(
						PushForumPostActivity.this, list3,
						R.layout.singleexpression, new String[] { "image" },
						new int[] { R.id.image });
				emoticonPage2.setAdapter(adapter3);
				emoticonPage2.setOnItemClickListener(new EmojiPageThreeClickListener(
						this));
				break;
			case 3:
				page3Dot.setImageDrawable(getResources().getDrawable(
						R.drawable.page_focused));
				page0Dot.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				page1Dot.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				page2Dot.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));

				List list4 = new ArrayList();
				// The last page takes every remaining id, so its size depends on the length of
				// Emoticons.emoticonIds.
				for (int count = emoticonsPerPage * 3; count < emoticonIds.length; count++) {
					Map map = new HashMap();
					map.put("image", emoticonIds[count]);
					list4.add(map);
				}

				Map delMap4 = new HashMap();
				delMap4.put("image", R.drawable.edittext_del);
				list4.add(delMap4);

				SimpleAdapter adapter4 = new SimpleAdapter(
						PushForumPostActivity.this, list4,
						R.layout.singleexpression, new String[] { "image" },
						new int[] { R.id.image });
				emoticonPage3.setAdapter(adapter4);
				emoticonPage3.setOnItemClickListener(new EmojiPageFourClickListener(
						this));
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Runs one network action chosen by params[0] and reports it as a state string. onPostExecute
	 * hands that string to dispatchResult on the UI thread, which converts it to a message code.
	 */
	public class ThreadLoadTask extends AsyncTask {

		// 在后台开始执行，相当于Runnable
		@Override
		protected Object doInBackground(Object... params) {
			// execute is always given a String[]; passed as varargs it arrives as that same array,
			// so the cast holds.
			return this.runRequest((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {

			dispatchResult((String) result);

		}

		/**
		 * Runs on the background thread and writes activity fields (threadPage, nextPage,
		 * currentPage, totalPages, favId, isFavorite) that the UI thread reads after
		 * dispatchResult posts its message.
		 */
		protected String runRequest(String... params) {
			String stateInfo = "";
			if (params[0].equals("initPostInfo")) {
				// A non-empty third parameter is the page to open. Where getThreadPosts is called
				// with true, a null page is reported as "mi_error_init" rather than "mi_error".
				if (params.length == 3 && !params[2].equals("")) {
					threadPage = JsonProcess.getThreadPosts(forumId, threadId,
							params[2], true);
					if (threadPage == null) {
						stateInfo = "mi_error_init";
						return stateInfo;
					}
				} else {
					// With "1" as params[1], a failed load is reported as "mi_error_init" (message
					// 0) rather than "mi_error" (message -1).
					if (params[1].equals("1")) {
						threadPage = JsonProcess.getThreadPosts(forumId,
								threadId, "1", true);
						if (threadPage == null) {
							stateInfo = "mi_error_init";
							return stateInfo;
						}
					} else {
						threadPage = JsonProcess.getThreadPosts(forumId,
								threadId, "1", false);
					}
				}

				if (threadPage != null) {
					if (threadPage.getRetcode().equals("1")) {
						// With an explicit page, currentPage already holds it; the default load
						// fetches page 1 and sets it to 1.
						if (params.length < 3) {
							currentPage = 1;
						}
						// Example: replyNum "45" and pageNum "20" give 45 / 20 = 2, plus 1 because
						// 45 % 20 = 5, so totalPages is 3. Both fields must be numeric strings,
						// and pageNum must be above zero for the division.
						int postCount = Integer
								.parseInt(threadPage.getReplyNum());
						pageSize = Integer
								.parseInt(threadPage.getPageNum());
						postsPerPage = pageSize;
						totalPages = postCount
								/ pageSize
								+ (postCount % pageSize > 0 ? 1 : 0);
						stateInfo = "state_forumPostData";
					} else {
						stateInfo = "state_forumPostData_error";
					}
				} else {
					stateInfo = "mi_error";
				}

			} else if (params[0].equals("refreshPostInfo")) {
				// threadPage is replaced only when the fetch returns data, so a failed refresh
				// keeps the rows already shown.
				ThreadDetail result = JsonProcess.getThreadPosts(forumId, threadId,
						"1", true);
				if (result != null) {
					threadPage = result;
					if (threadPage.getRetcode().equals("1")) {
						stateInfo = "state_forumPostData";
						currentPage = 1;

						int inte = Integer
								.parseInt(threadPage.getReplyNum());
						pageSize = Integer
								.parseInt(threadPage.getPageNum());
						totalPages = inte
								/ pageSize
								+ (inte % pageSize > 0 ? 1 : 0);
					} else {
						stateInfo = "state_forumPostData_error";
					}
				} else {
					stateInfo = "mi_error";
				}

			} else if (params[0].equals("onLoadMore")) {
				// Example: totalPages 3 and currentPage 3. The increment makes it 4, 3 >= 4 fails,
				// and the result is "state_onLoadMore_finish" without a request.
				if (threadPage != null) {
					currentPage++;
					int postCounts = Integer
							.parseInt(threadPage.getReplyNum());
					pageSize = Integer
							.parseInt(threadPage.getPageNum());
					totalPages = postCounts
							/ pageSize
							+ (postCounts % pageSize > 0 ? 1 : 0);

					if (totalPages >= currentPage) {
						nextPage = JsonProcess.getThreadPosts("",
								threadPage.getTid(),
								"" + currentPage, false);
						if (nextPage != null) {
							stateInfo = "state_onLoadMore";
						} else {
							currentPage--;
							stateInfo = "mi_error";
						}
					} else {
						stateInfo = "state_onLoadMore_finish";
					}
				} else {
					stateInfo = "mi_error";
				}
			} else if (params[0].equals("replySuccload")) {
				nextPage = JsonProcess.getThreadDetail(forumId, threadId, ""
						+ currentPage, true);
				if (nextPage != null) {
					if (nextPage.getRetcode().equals("1")) {
						stateInfo = "state_replyforumsuccload";
						int pages = Integer.parseInt(nextPage
								.getReplyNum());
						pageSize = Integer
								.parseInt(nextPage.getPageNum());
						totalPages = pages
								/ pageSize
								+ (pages % pageSize > 0 ? 1 : 0);
						threadPage.setReplyNum(nextPage.getReplyNum());
					} else {
						stateInfo = "state_forumPostData_error";
					}
				} else {
					stateInfo = "mi_error";
				}
			} else {
				// Encoding the pictures here keeps bitmap decoding and encoding off the UI thread.
				if (params[0].equals("sub_reply")) {
					if (replyContent != null && replyContent.length() > 0) {
						PushForumPostActivity.this.replyContent.delete(0, replyContent.length());
					}

					int i = 0;
					for (i = 0; i < imagePaths.size(); i++) {
						// The "" placeholder is skipped. Each real picture is loaded sampled,
						// encoded and followed by "|||" unless it is the last, and the buffer goes
						// out with the reply text from params[1].
						if (((String) imagePaths.get(i)).equals("")) {
							continue;
						}
						// Example: imagePaths ["a", "b", ""]. At i = 0 "a" gets a trailing "|||".
						// At i = 1 the next entry is empty, so "b" is last and gets none. At i = 2
						// the entry is skipped. The buffer ends as enc(a)|||enc(b).
						if (i == imagePaths.size() - 1 || (i == imagePaths.size() - 2 && imagePaths.get(i + 1).equals(""))) {
							PushForumPostActivity.this.replyContent.append(ImageEncoder
									.encodeBitmap(BitmapUtil.loadSampledBitmap(imagePaths.get(i).toString())));
						} else {
							PushForumPostActivity.this.replyContent.append(ImageEncoder
									.encodeBitmap(BitmapUtil.loadSampledBitmap(imagePaths.get(i).toString()))
									+ "|||");
						}
					}
					// params[1] is the text built in onClick, and the picture buffer is sent
					// alongside it.
					replyResult = JsonProcess.sendReply(threadId,
							params[1], userId, PushForumPostActivity.this.replyContent);
					if (replyResult != null) {
						stateInfo = "state_sub_reply";
					} else {
						stateInfo = "mi_errors";
					}
				} else if (params[0].equals("sub_comment")) {
					// Comment text is read from inputText here rather than passed in params.
					replyResult = JsonProcess.setPostComment(threadId,
							commentTargetId, userId, inputText.getText()
									.toString());
					if (replyResult != null) {
						stateInfo = "state_sub_comment";
					} else {
						stateInfo = "mi_errors";
					}
				} else if (params[0].equals("forum_floor")) {
					// Operation "0" adds a favourite and "1", with favId, removes it. Both map to
					// "saveFav_success", so the handler gets message 19 either way and must use
					// isFavorite to tell them apart.
					threadResult = JsonProcess.saveFavorite("thread", threadId,
							null, userId, null, "0");
					if (threadResult != null) {
						if (threadResult.getRetcode().equals("1")) {
							stateInfo = "saveFav_success";
							favId = threadResult.getFavId();
							isFavorite = true;
						} else {
							stateInfo = "saveFav_fail";
						}
					} else {
						stateInfo = "mi_error";
					}

				} else if (params[0].equals("delete_thread")) {
					threadResult = JsonProcess.saveFavorite("thread", threadId,
							null, userId, favId, "1");
					if (threadResult != null) {
						if (threadResult.getRetcode().equals("1")) {
							stateInfo = "saveFav_success";
							isFavorite = false;
						} else {
							stateInfo = "saveFav_fail";
						}
					} else {
						stateInfo = "mi_error";
					}

				} else if (params[0].equals("thread_pingfen")) {
					// A successful like only produces "savepingfen_success"; liked is not set on
					// this path.
					likeResult = JsonProcess.recommendPost(threadId,
							userId);
					if (likeResult != null) {
						if (likeResult.getRetcode().equals("1")) {
							stateInfo = "savepingfen_success";
						} else {
							stateInfo = "savepingfen_fail";
						}
					} else {
						stateInfo = "mi_error";
					}
				}
			}
			// An unknown action returns "", which dispatchResult matches with nothing, so no
			// message is sent.
			return stateInfo;

		}

		/**
		 * Each state string maps to one uiHandler message code. Reply and comment failures
		 * ("mi_errors", 11) are kept apart from load failures ("mi_error", -1) and from a failed
		 * first load ("mi_error_init", 0).
		 */
		protected void dispatchResult(String result) {

			super.onPostExecute(result);
			// Only this branch copies threadPage's reply list into posts, on the UI thread, before
			// the handler redraws.
			if (result.equals("state_forumPostData")) {
				posts = threadPage.getReplyList();
				Message msg = Message.obtain();
				msg.what = 14;
				uiHandler.sendMessage(msg);
			} else if (result.equals("state_forumPostData_error")) {
				Message msg = Message.obtain();
				msg.what = -14;
				uiHandler.sendMessage(msg);
			} else if (result.equals("state_onLoadMore")) {
				Message msg = Message.obtain();
				msg.what = 18;
				uiHandler.sendMessage(msg);
			} else if (result.equals("state_onLoadMore_finish")) {
				Message msg = Message.obtain();
				msg.what = -18;
				uiHandler.sendMessage(msg);
			} else if (result.equals("state_replyforumsuccload")) {
				Message msg = Message.obtain();
				msg.what = 31;
				uiHandler.sendMessage(msg);
			} else if (result.equals("state_sub_reply")) {
				Message msg = Message.obtain();
				msg.what = 15;
				uiHandler.sendMessage(msg);
			} else if (result.equals("state_sub_comment")) {
				Message msg = Message.obtain();
				msg.what = 17;
				uiHandler.sendMessage(msg);
			} else if (result.equals("mi_error")) {
				Message msg = Message.obtain();
				msg.what = -1;
				uiHandler.sendMessage(msg);
			} else if (result.equals("saveFav_success")) {
				Message msg = Message.obtain();
				msg.what = 19;
				uiHandler.sendMessage(msg);
			} else if (result.equals("saveFav_fail")) {
				Message msg = Message.obtain();
				msg.what = 24;
				uiHandler.sendMessage(msg);
			} else if (result.equals("savepingfen_success")) {
				Message msg = Message.obtain();
				msg.what = 25;
				uiHandler.sendMessage(msg);
			} else if (result.equals("savepingfen_fail")) {
				Message msg = Message.obtain();
				msg.what = 26;
				uiHandler.sendMessage(msg);
			} else if (result.equals("mi_error_init")) {
				Message msg = Message.obtain();
				msg.what = 0;
				uiHandler.sendMessage(msg);
			} else if (result.equals("mi_errors")) {
				Message msg = Message.obtain();
				msg.what = 11;
				uiHandler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.lockCheckEnabled = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushthreaddetail_listview);
		// onDestroy frees every shared cache only when it reads this counter as 1, so each
		// onCreate must be matched by the decrement there.
		AppConfig.selectedIndex++;
		AppConfig.pageIndex = 0;
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The limit of 7 counts the empty add entry, which leaves room for 6 pictures;
		// remainingImageCount starts at that 6.
		PostThreadActivity.maxImageCount = 7;
		PostThreadActivity.remainingImageCount = 6;
		// The empty entry must be in the list before the adapter is built, so the grid starts with
		// the add tile.
		imagePaths.add("");
		PostThreadActivity.imagePaths = new ArrayList();
		bitmapCache = new ArrayList();
		this.initState();

		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.avater_big)
				.showImageForEmptyUri(R.drawable.avater_big)
				.showImageOnFail(R.drawable.avater_big).cacheInMemory(true)
				.cacheOnDisc(true).build();
		spanCache = new HashMap();

		if (ForumPostActivity.imageSizes == null) {
			ForumPostActivity.imageSizes = new HashMap();
		}

		initViews();

		// initViews has already started the load, but onPostExecute runs on this UI thread only
		// after onCreate returns, so uiHandler is set before dispatchResult uses it.
		uiHandler = new PushForumPostHandler(this);
		// rootLayout is looked up in initViews, so these calls must come after it.
		rootLayout.setOnTouchListener(this);
		rootLayout.setFocusable(true);
		// The activity is passed as the listener, so onDown, onScroll and onFling below receive
		// the events that onTouch forwards.
		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(true);

	}

	private void initState() {
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Creates the shared bitmap map if it is missing and a new key list on every call, attaches
	 * the adapter only once, then redraws and resets the pull-down view.
	 */
	public void initDisplay() {
		if (ForumPostActivity.bitmapCache == null) {
			ForumPostActivity.bitmapCache = new HashMap();
		}

		ForumPostActivity.cachedBitmapKeys = new ArrayList();
		postList.setVisibility(View.VISIBLE);
		if (postAdapter == null) {
			postAdapter = new PostListAdapter();
			postList.setAdapter(postAdapter);
		}
		postAdapter.notifyDataSetChanged();
		pullDownView.setPullEnabled(true);
		pullDownView.finishRefresh(false);
		// Example: totalPages 3 and currentPage 3 disable loading more; currentPage 2 keeps it
		// enabled.
		if (totalPages <= currentPage) {
			pullDownView.setNoMoreData(true);
		} else {
			pullDownView.setNoMoreData(false);
		}
	}

	private void resetState() {
	}

	/**
	 * A silent flag of false with a null platform shows the share menu. The first post image is
	 * used as the image when one was found, and the local file from saveShareImage is attached in
	 * both cases; it may be null if saving failed.
	 */
	private void shareThread(boolean b, String platformName, String content) {

		OnekeyShare onekeyShare = new OnekeyShare();

		onekeyShare.setNotification(R.drawable.icon,
				getString(R.string.app_name));

		onekeyShare.setTitle(getString(R.string.share));

		onekeyShare.setTitleUrl(AppUtils.getThreadUrl(threadId));

		onekeyShare.setText(content);

		// firstImageUrl is filled by collectImageUrls while rows are drawn, so it stays "" until a
		// post with an image has been shown.
		if (!firstImageUrl.equals("")) {
			onekeyShare.setImageUrl(firstImageUrl);
			onekeyShare.setImagePath(photoFilePath);
		} else {
			onekeyShare.setImagePath(photoFilePath);
		}

		onekeyShare.setUrl(AppUtils.getThreadUrl(threadId));

		onekeyShare.setComment(getString(R.string.share));

		onekeyShare.setSite(getString(R.string.app_name));

		onekeyShare.setSiteUrl(AppUtils.getThreadUrl(threadId));

		onekeyShare.setVenueName("Southeast in China");
		onekeyShare.setVenueDescription("This is a beautiful place!");

		onekeyShare.setSilent(b);
		if (platformName != null) {
			onekeyShare.setPlatform(platformName);
		}

		onekeyShare.show(this);
	}

	/**
	 * 保存分享所用到的图片
	 */
	private void saveShareImage() {

		// Uses the external storage root when storage is mounted and its directory exists,
		// otherwise the app's files directory. Any failure sets photoFilePath to null.
		try {

			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {

				if (Environment.getExternalStorageDirectory().exists()) {
					// 有外部存储卡切外部存储卡可用
					photoFilePath = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + photoFileName;
				} else {
					// 有外部存储卡切外部存储卡不可用
					photoFilePath = getApplication().getFilesDir()
							.getAbsolutePath() + photoFileName;
				}

			} else {
				// 没有外部存储卡
				photoFilePath = getApplication().getFilesDir()
						.getAbsolutePath() + photoFileName;
			}

			File f = new File(photoFilePath);

			// The JPEG is written only when the file is missing, so later shares reuse it.
			if (!f.exists()) {
				f.createNewFile();
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.erweima);
				FileOutputStream fos = new FileOutputStream(f);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}

		} catch (Throwable t) {
			t.printStackTrace();
			photoFilePath = null;
		}
	}

	private void initViews() {

		// Extras read here: "fid", "tid", "position", "title" and "invisiblenum". A user who is
		// not logged in gets "" for uid and username.
		intent = getIntent();
		forumId = intent.getStringExtra("fid");
		threadId = intent.getStringExtra("tid");
		positionArg = intent.getStringExtra("position");
		titleArg = intent.getStringExtra("title");
		invisibleCount = intent.getStringExtra("invisiblenum");
		loginPrefs = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		userId = loginPrefs.getString("uid", "");
		username = loginPrefs.getString("username", "");

		LayoutInflater mLayoutInflater = LayoutInflater
				.from(PushForumPostActivity.this);
		inflater = mLayoutInflater;

		// The header view v holds the opening post. Its children are found through v, and all
		// other views through the activity layout.
		v = inflater.inflate(R.layout.pushthreaddetail_listviewhead, null);

		topPostLayout = (RelativeLayout) v.findViewById(R.id.threadtopid);

		if (ForumPostActivity.postImageCache == null) {
			ForumPostActivity.postImageCache = new HashMap();
		}

		contentLayout = (LinearLayout) findViewById(R.id.content_layout);

		pullDownView = (PushPullDownview) findViewById(R.id.pulldownview);

		// This view reports pulls through PushForumPostPullDownListener, set below.
		pullDownView.setLoadMoreState(true, 0);

		pullDownView.setIdleText("载入之前的楼层");

		postList = pullDownView.getListView();
		postList.setDividerHeight(0);
		postWebView = (TextView) v.findViewById(R.id.post_webView);
		goodButton = (TextView) findViewById(R.id.goodbut);

		postLayout = (RelativeLayout) v.findViewById(R.id.post_layout);
		// Passing false makes the header unselectable in the list.
		postList.addHeaderView(v, null, false);
		postWebView.setOnTouchListener(this);
		postWebView.setFocusable(true);

		postLayout.setOnTouchListener(this);

		pullDownView.setRefreshListener(new PushForumPostPullDownListener(this));
		inputImageLayout = (LinearLayout) findViewById(R.id.input_imagelay);
		replyImageLayout = (LinearLayout) findViewById(R.id.lnput_replyimg);
		linearImageLayout = (LinearLayout) findViewById(R.id.linear_image);
		addMoreButton = (ImageView) findViewById(R.id.addmorebut);
		hasImageIcon = (ImageView) findViewById(R.id.hasimgid);
		addMoreLayout = (RelativeLayout) findViewById(R.id.addmorebut_lay);

		picImage = (ImageView) findViewById(R.id.pic_image);
		this.inputImage = (ImageView) findViewById(R.id.input_image);
		this.atImage = (ImageView) findViewById(R.id.at_image);
		imageViewsLayout = (LinearLayout) findViewById(R.id.imageviews);
		imageScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		imgCountView = (TextView) findViewById(R.id.img_num);
		imageGrid = (GridView) findViewById(R.id.grv_content);

		// The adapter keeps the same list object as the activity, so additions in onActivityResult
		// appear after notifyDataSetChanged.
		imageAdapter = new ImagePickerAdapter(this, imagePaths);

		imageGrid.setAdapter(imageAdapter);

		// At this point imagePaths holds only the empty entry, so the picture strip stays hidden.
		if (imagePaths != null && imagePaths.size() > 1) {
			imageScroll.setVisibility(View.VISIBLE);
			addMoreLayout.setVisibility(View.GONE);
		}

		imageGrid.setOnItemLongClickListener(new PostRemoveListener(this));
		rootLayout = (ResizeLayout) findViewById(R.id.thread_root_layout);
		rootLayout.setOnSizeChangedListener(new LayoutSizeChangeListener(this));

		img01Tab = (TextView) findViewById(R.id.img_01);
		img02Tab = (TextView) findViewById(R.id.img_02);
		img03Tab = (TextView) findViewById(R.id.img_03);
		img04Tab = (TextView) findViewById(R.id.img_04);

		img01Tab.setOnClickListener(this);
		img02Tab.setOnClickListener(this);
		img03Tab.setOnClickListener(this);
		img04Tab.setOnClickListener(this);

		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_text);

		shareButton = (Button) findViewById(R.id.share);
		shareButton.setOnClickListener(this);

		moreButton = (Button) findViewById(R.id.forum_more);
		moreButton.setOnClickListener(this);

		inputBar = (RelativeLayout) findViewById(R.id.input_bar);

		postLayout.setOnClickListener(this);

		this.guideLayout = (RelativeLayout) findViewById(R.id.guidePages);

		this.subjectView = (TextView) findViewById(R.id.post_subject);
		this.avatarImage = (ImageView) v.findViewById(R.id.avater);
		this.avatarImage.setOnClickListener(this);
		this.forumNameView = (TextView) findViewById(R.id.forum_name);
		this.forumNameView.setOnClickListener(this);
		this.seeCountView = (TextView) findViewById(R.id.index_see);
		this.commentCountView = (TextView) findViewById(R.id.index_comment);
		this.zanImage = (ImageView) findViewById(R.id.f_zanimg);
		this.inputNumberLayout = (LinearLayout) findViewById(R.id.input_number);
		this.seesLayout = (LinearLayout) findViewById(R.id.index_sees);
		this.seesLayout.setOnClickListener(this);
		this.sharesLayout = (LinearLayout) findViewById(R.id.index_shares);
		this.sharesLayout.setOnClickListener(this);
		this.commentsLayout = (LinearLayout) findViewById(R.id.index_comments);
		commentsLayout.setOnClickListener(new ShowPanelClickListener(this));
		this.postNameView = (TextView) v.findViewById(R.id.post_name);
		this.timeView = (TextView) v.findViewById(R.id.post_time);
		postNameView.setOnClickListener(this);

		this.inputText = (EditText) findViewById(R.id.input_text);
		inputText.setOnTouchListener(new ShowKeyboardTouchListener(this));

		this.inputButton = (Button) findViewById(R.id.input_button);
		this.inputButton.setOnClickListener(this);
		this.inputImage.setOnClickListener(this);
		this.atImage.setOnClickListener(this);
		picImage.setOnClickListener(this);
		this.addMoreButton.setOnClickListener(this);
		inputImageLayout.setOnClickListener(this);
		replyImageLayout.setOnClickListener(this);
		linearImageLayout.setOnClickListener(this);

		// 表情
		emoticonLayout = (RelativeLayout) findViewById(R.id.bq_view);
		pageSelectLayout = (LinearLayout) findViewById(R.id.page_select);

		page0Dot = (ImageView) findViewById(R.id.page0_select);
		page1Dot = (ImageView) findViewById(R.id.page1_select);
		page2Dot = (ImageView) findViewById(R.id.page2_select);
		page3Dot = (ImageView) findViewById(R.id.page3_select);

		emoticonIds = Emoticons.emoticonIds;

		emoticonKeys = Emoticons.emoticonCodes;

		emoticonValues = Emoticons.emoticonLabels;

		this.emoticonPager = (ViewPager) findViewById(R.id.viewpager);
		// The pager is built before the panel is hidden, because hideEmoticonPanel sets visibility
		// on the pager.
		initEmoticonPager();
		hideEmoticonPanel();
		loadTask = new ThreadLoadTask();

		// Maps a floor number to a page. Example: position "45", invisiblenum "3" and 20 per page
		// give 44 - 3 = 41, then 41 / 20 = 2 plus 1 for the remainder, so page 3. Position "21"
		// gives 20, exactly page 1. postsPerPage is still its initial 20 here, because no load has
		// run yet.
		if (positionArg != null && !positionArg.equals("")
				&& !positionArg.equals("null")) {
			int postPosition = Integer.parseInt(positionArg) - 1;
			if (invisibleCount != null && !invisibleCount.equals("")) {
				postPosition = postPosition
						- Integer.parseInt(invisibleCount);
			}
			if (postPosition <= 0) {
				currentPage = 1;
			} else {
				int postPage = postPosition / postsPerPage;
				currentPage = postPage + (postPosition % postsPerPage > 0 ? 1 : 0);
			}
			startPage = currentPage;
			firstPage = currentPage;
			// The opening post header is shown only when starting on page 1.
			if (currentPage == 1) {
				topPostLayout.setVisibility(View.VISIBLE);
			}
			// The third argument makes runRequest fetch that page and leave currentPage as it is.
			// Without it, page 1 is fetched and currentPage is set to 1.
			loadTask.execute(new String[] { "initPostInfo", "1", currentPage + "" });

		} else {

			loadTask.execute(new String[] { "initPostInfo", "1" });
		}
	}

	/**
	 * Page 0 is filled now; pages 1 to 3 are inflated empty and filled by PageChangeListener when
	 * selected. initEmoticonFirstPage must run first because it creates emoticonPages.
	 */
	private void initEmoticonPager() {
		// 有几个pager页面
		initEmoticonFirstPage();

		emoticonPage1 = (GridView) inflater
				.inflate(R.layout.grid_baby, null);
		emoticonPages.add(emoticonPage1);
		emoticonPage2 = (GridView) inflater
				.inflate(R.layout.grid_baby, null);
		emoticonPages.add(emoticonPage2);
		emoticonPage3 = (GridView) inflater
				.inflate(R.layout.grid_baby, null);
		emoticonPages.add(emoticonPage3);

		// 填充ViewPager的数据适配器
		createPagerAdapter();
		emoticonPager.setAdapter(pagerAdapter);
		emoticonPager.setOnPageChangeListener((new PageChangeListener()));
	}

	private void createPagerAdapter() {

		pagerAdapter = new EmojiPagerAdapter(PushForumPostActivity.this);
	}

	private void initEmoticonFirstPage() {

		emoticonPages = new ArrayList();
		emoticonPage0 = (GridView) inflater
				.inflate(R.layout.grid_baby, null);

		List list1 = new ArrayList();
		for (int i = 0; i < emoticonsPerPage; i++) {
			Map map = new HashMap();
			map.put("image", emoticonIds[i]);
			list1.add(map);
		}

		Map delMap = new HashMap();
		delMap.put("image", R.drawable.edittext_del);
		list1.add(delMap);

		SimpleAdapter adapter1 = new SimpleAdapter(PushForumPostActivity.this,
				list1, R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });
		emoticonPage0.setAdapter(adapter1);
		emoticonPage0
				.setOnItemClickListener(new EmojiPageOneClickListener(this));
		emoticonPages.add(emoticonPage0);
	}

	private void showEmoticonPanel() {
		emoticonLayout.setVisibility(View.VISIBLE);
		emoticonPager.setVisibility(View.VISIBLE);
		pageSelectLayout.setVisibility(View.VISIBLE);

	}

	final void hideEmoticonPanel() {
		emoticonLayout.setVisibility(View.GONE);
		// The picture button stays visible only in reply mode, since comments carry no pictures.
		if (replyMode.equals("w_reply")) {
			addMoreButton.setVisibility(View.VISIBLE);
		} else {
			addMoreButton.setVisibility(View.GONE);
		}
		emoticonPager.setVisibility(View.GONE);
		pageSelectLayout.setVisibility(View.GONE);
	}

	/**
	 * The id switch covers views in this layout, in the list header, in replyDialog's menu and in
	 * picker grid cells.
	 */
	@Override
	public void onClick(View v) {

		// Re-read on every click so a login finished on another screen is seen here.
		userId = loginPrefs.getString("uid", "");

		switch (v.getId()) {

		// This button toggles the thread favourite, not sharing: it shows a loading dialog and
		// sends "forum_floor" or "delete_thread" according to isFavorite.
		case R.id.share:

			PushForumPostActivity.this.dismissDialog();

			replyDialog = AppUtils.showCenteredDialog(this,
					R.layout.loading, 0, 0);

			if (!this.isFavorite) {
				this.loadTask = new ThreadLoadTask();

				this.loadTask.execute(new String[] { "forum_floor" });
			} else {
				this.loadTask = new ThreadLoadTask();

				this.loadTask.execute(new String[] { "delete_thread" });
			}
			break;
		case R.id.forum_name:
			if (threadPage != null) {
				intent = new Intent(PushForumPostActivity.this,
						ForumThreadListActivity.class);
				intent.putExtra("list_title", threadPage.getForumName());
				intent.putExtra("fid", threadPage.getFid());
				PushForumPostActivity.this.startActivity(intent);
			}
			break;
		case R.id.input_image:
			showEmoticonPanel();
			break;
		case R.id.back:

			this.finish();
			this.overridePendingTransition(R.anim.base_left_in,
					R.anim.right_out);
			break;
		case R.id.thread_root_layout:
			switchReplyMode("w_reply");
			break;
		// Builds the top-right menu. The author-filter label follows isFiltered, and the item
		// clicks come back to this method by their ids.
		case R.id.forum_more:

			replyDialog = AppUtils.showRightDialog(this,
					R.layout.main_top_right_dialog,
					R.style.MyDialogStyleTop);

			TextView looklzText = (TextView) replyDialog
					.findViewById(R.id.looklz);

			LinearLayout pagePostLayout = (LinearLayout) replyDialog
					.findViewById(R.id.page_post_layout);

			pagePostLayout.setVisibility(View.GONE);

			if (this.isFiltered) {
				looklzText.setText("查看所有");
			} else {
				looklzText.setText("只看楼主");
			}

			replyDialog.findViewById(R.id.more_dialog).setOnClickListener(this);
			replyDialog.findViewById(R.id.look_post_layout)
					.setOnClickListener(this);
			replyDialog.findViewById(R.id.w_reply_layout).setOnClickListener(
					this);
			break;
		case R.id.more_dialog:
			dismissDialog();
			break;
		case R.id.w_reply_layout:

			openCommentInput("w_reply");
			hideEmoticonPanel();
			break;

		// Does nothing until a page has loaded, because the author id comes from threadPage.
		case R.id.look_post_layout:
			PushForumPostActivity.this.dismissDialog();
			if (threadPage != null) {
				filterByAuthor(threadPage.getAuthorId(), "楼主");
			}
			break;
		// The add tile in the picture grid. The size includes the empty entry, so size 7 means 6
		// real pictures and no more are allowed. Request code 3 is handled in onActivityResult.
		case R.id.img_icon:
			if (imagePaths != null
					&& imagePaths.size() >= PostThreadActivity.maxImageCount) {
				AppUtils.showToast(this, "最多上传"
						+ PostThreadActivity.maxImageCount + "张照片", 1);
				break;
			} else {
				intent = new Intent(this, SelectPicActivity.class);
				startActivityForResult(intent, 3);
				break;
			}
		// Switches to pan mode and hides the keyboard so the picture panel is not pushed off
		// screen.
		case R.id.addmorebut:
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			hideKeyboard();
			this.addMoreLayout.setVisibility(View.VISIBLE);
			imageScroll.setVisibility(View.GONE);

			hideEmoticonPanel();
			break;
		case R.id.input_imagelay:
			showEmoticonPanel();
			break;
		// The four tabs only change tab backgrounds and which page dots are visible; no emoticon
		// data is reloaded.
		case R.id.img_01:
			this.img01Tab.setBackgroundResource(R.drawable.edittext_footer_bg_h);
			this.img02Tab.setBackgroundResource(R.drawable.edittext_footer_bg);
			this.img03Tab.setBackgroundResource(R.drawable.edittext_footer_bg);
			this.img04Tab.setBackgroundResource(R.drawable.edittext_footer_bg);
			this.page0Dot.setVisibility(View.GONE);
			this.page1Dot.setVisibility(View.GONE);
			this.page2Dot.setVisibility(View.GONE);
			break;
		case R.id.img_02:
			this.img01Tab.setBackgroundResource(R.drawable.edittext_footer_bg);
			this.img02Tab.setBackgroundResource(R.drawable.edittext_footer_bg_h);
			this.img03Tab.setBackgroundResource(R.drawable.edittext_footer_bg);
			this.img04Tab.setBackgroundResource(R.drawable.edittext_footer_bg);

			this.page0Dot.setVisibility(View.GONE);
			this.page1Dot.setVisibility(View.GONE);
			this.page2Dot.setVisibility(View.GONE);
			break;
		case R.id.img_03:
			this.img01Tab.setBackgroundResource(R.drawable.edittext_footer_bg);
			this.img02Tab.setBackgroundResource(R.drawable.edittext_footer_bg);
			this.img03Tab.setBackgroundResource(R.drawable.edittext_footer_bg_h);
			this.img04Tab.setBackgroundResource(R.drawable.edittext_footer_bg);

			this.page0Dot.setVisibility(View.VISIBLE);
			this.page1Dot.setVisibility(View.VISIBLE);
			this.page2Dot.setVisibility(View.GONE);

			this.page0Dot.setImageDrawable(getResources().getDrawable(
					R.drawable.page_focused));
			this.page1Dot.setImageDrawable(getResources().getDrawable(
					R.drawable.page_unfocused));
			break;
		case R.id.img_04:
			this.img01Tab.setBackgroundResource(R.drawable.edittext_footer_bg);
			this.img02Tab.setBackgroundResource(R.drawable.edittext_footer_bg);
			this.img03Tab.setBackgroundResource(R.drawable.edittext_footer_bg);
			this.img04Tab.setBackgroundResource(R.drawable.edittext_footer_bg_h);

			this.page0Dot.setVisibility(View.VISIBLE);
			this.page1Dot.setVisibility(View.VISIBLE);
			this.page2Dot.setVisibility(View.VISIBLE);
			this.page0Dot.setImageDrawable(getResources().getDrawable(
					R.drawable.page_focused));
			this.page1Dot.setImageDrawable(getResources().getDrawable(
					R.drawable.page_unfocused));
			this.page2Dot.setImageDrawable(getResources().getDrawable(
					R.drawable.page_unfocused));
			break;
		case R.id.lnput_replyimg:
			this.addMoreLayout.setVisibility(View.GONE);
			imageScroll.setVisibility(View.VISIBLE);
			break;
		case R.id.pic_image:
			this.addMoreLayout.setVisibility(View.GONE);
			imageScroll.setVisibility(View.VISIBLE);
			break;
		case R.id.linear_image:
			this.openAtFriends();
			break;
		case R.id.at_image:
			this.openAtFriends();
			break;
		// Sending needs a stored user id. Empty text is ignored without a message, and text of
		// only spaces shows an alert.
		case R.id.input_button:
			if (userId == null || userId.equals("")) {
				AppUtils.showToast(this, "您还没有登录，请先登录账户!", 2);
				break;
			}
			if (inputText.getText().toString().length() == 0) {
				break;
			}
			if (inputText.getText().toString().replaceAll(" ", "").equals("")) {
				AppUtils.showAlertDialog(this, "示例社区", "不能发送空白内容!");
				break;
			}
			if (!inputText.getText().toString().equals("")) {
				replyDialog = AppUtils.showCenteredDialog(this,
						R.layout.loading, 0, 0);
				// With no network the handler gets -1, the same code as a failed load.
				if (AppUtils.isNetworkAvailable(this)) {
					if (replyMode.equals("w_reply")) {
						String st = inputText.getText().toString();
						contentBuilder = new StringBuilder();
						// The loop runs once per "[" piece. Each positive index returned by
						// appendBracketCode cuts st just past that index, and whatever text
						// remains is appended last.
						String[] sp = st.split("\\[");
						String temp = "";
						if (sp.length > 1) {
							for (int i = 0; i < sp.length; i++) {
								int index = appendBracketCode(st, temp);
								if (index > 0) {
									st = st.substring(index + 1);
								}
							}
							contentBuilder.append(st);
						} else {
							contentBuilder.append(st);
						}
						hideEmoticonPanel();
						loadTask = new ThreadLoadTask();
						loadTask.execute(new String[] { "sub_reply", contentBuilder.toString() });
					} else {
						loadTask = new ThreadLoadTask();
						// Comment mode sends no pictures; runRequest reads the text straight from
						// inputText.
						loadTask.execute(new String[] { "sub_comment" });
					}
				} else {
					Message msg = Message.obtain();
					msg.what = -1;
					uiHandler.sendMessage(msg);
				}
			}
			break;
		// Both the author name and the avatar open the thread author's home page; openUserHome
		// ignores an empty or "0" id.
		case R.id.post_name:
			AppConfig.pageCount = 1;
			dismissDialog();
			if (threadPage != null) {
				openUserHome(threadPage.getAuthorId(),
						threadPage.getAuthor(),
						threadPage.getAuthorFace());
			}
			break;
		case R.id.avater:
			AppConfig.pageCount = 1;
			if (threadPage != null) {
				openUserHome(threadPage.getAuthorId(),
						threadPage.getAuthor(),
						threadPage.getAuthorFace());
			}
			break;
		case R.id.index_shares:

			PushForumPostActivity.this.dismissDialog();

			if (threadPage != null) {
				// Clearing needLogin stops MessageHandler from opening the login screen;
				// openCommentInput sets it again.
				needLogin = false;
				ShareSDK.initSDK(this);
				this.saveShareImage();
				this.shareThread(
						false,
						null,
						threadPage.getSubject()
								+ "  \n来自#"
								+ this.getString(R.string.app_name)
								+ "Android客户端# "
								+ AppUtils.getThreadUrl(threadId));
			}
			break;
		// Sends a like once per screen unless liked is set; the like icon changes in both cases.
		case R.id.index_sees:
			PushForumPostActivity.this.dismissDialog();
			if (!this.liked) {

				replyDialog = AppUtils.showCenteredDialog(this,
						R.layout.loading, 0, 0);
				this.loadTask = new ThreadLoadTask();
				this.loadTask.execute(new String[] { "thread_pingfen" });
				zanImage.setImageResource(R.drawable.f_zan1);
			} else {
				AppUtils.showToast(this, "您已经赞过此帖了!", 1);
				zanImage.setImageResource(R.drawable.f_zan1);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Request code 7 returns the chosen names to onActivityResult.
	 */
	private void openAtFriends() {
		intent = new Intent(PushForumPostActivity.this, PushAtFriendsActivity.class);
		intent.putExtra("sendPost", true);
		startActivityForResult(intent, 7);
	}

	/**
	 * Unlike ThreadLoadTask, these start a plain Thread on every call and hand it the given
	 * handler.
	 */
	void loadInitialAsync(Handler handler2) {
		Thread requestThread = new Thread(new LoadPostPageTask(this, handler2));
		requestThread.start();
	}

	void loadMoreAsync(Handler handler) {
		Thread requestThread = new Thread(new PageLoaderTask(this, handler));
		requestThread.start();
	}

	/**
	 * Back is always consumed. On the first down event it closes the innermost open layer in turn:
	 * emoticons, then the picture strip (back to the picture panel), then the picture panel, and
	 * only then finishes. Every back event then resets reply mode and hides the input bar.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppConfig.pageCount = 0;
			// Repeat count 0 means holding the key closes one layer, not several.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				if (emoticonLayout.getVisibility() == View.VISIBLE) {
					hideEmoticonPanel();
				} else if (imageScroll.getVisibility() == View.VISIBLE) {
					imageScroll.setVisibility(View.GONE);
					addMoreLayout.setVisibility(View.VISIBLE);
				} else if (addMoreLayout.getVisibility() == View.VISIBLE) {
					addMoreLayout.setVisibility(View.GONE);
				} else {
					finish();
				}
			}

			if (!replyMode.equals("w_reply")) {
				switchReplyMode("w_reply");
			} else {
				hideEmoticonPanel();
				hideKeyboard();
			}
			inputBar.setVisibility(View.GONE);
			inputNumberLayout.setVisibility(View.VISIBLE);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) inputText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
	}

	void dismissDialog() {
		if (replyDialog != null && replyDialog.isShowing()) {
			replyDialog.dismiss();
		}
		this.resetState();
	}

	/**
	 * Any value other than "w_comment" is treated as reply mode. Comment mode hides all picture
	 * controls, and both modes show the input bar.
	 */
	void switchReplyMode(String state) {
		PushForumPostActivity.this.dismissDialog();
		replyMode = state;
		if (state.equals("w_comment")) {
			this.inputButton.setText("点评");
			this.addMoreButton.setVisibility(View.GONE);
			this.imageScroll.setVisibility(View.GONE);
			this.addMoreLayout.setVisibility(View.GONE);
		} else {
			this.inputButton.setText("回复");
			this.addMoreButton.setVisibility(View.VISIBLE);
		}

		this.inputBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Forces the keyboard open after focusing the edit box, and sets needLogin so that a login
	 * prompt can follow.
	 */
	void openCommentInput(String mode) {
		this.inputNumberLayout.setVisibility(View.GONE);
		this.needLogin = true;
		dismissDialog();
		this.replyMode = mode;
		this.switchReplyMode(mode);
		this.inputText.setFocusableInTouchMode(true);
		this.inputText.requestFocus();
		InputMethodManager imm = (InputMethodManager) this.inputText
				.getContext().getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(this.inputText, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * The profile gets a UserInfo under "userdata" with isOther set to true.
	 */
	void openUserHome(String userId, String userName, String avatar) {
		if (userId == null || userId.equals("") || userId.equals("0")) {
			return;
		}
		intent = new Intent(PushForumPostActivity.this, TabMyHomeActivity.class);
		Bundle bundle = new Bundle();
		UserInfo userInfo = new UserInfo();
		userInfo.setUid(userId);
		userInfo.setUsername(userName);
		userInfo.setAuthorFace(avatar);
		bundle.putSerializable("userdata", userInfo);
		bundle.putBoolean("isOther", true);
		intent.putExtras(bundle);
		PushForumPostActivity.this.startActivity(intent);
	}

	/**
	 * 在只看楼主与查看所有之间切换
	 */
	void filterByAuthor(String authorId, String name) {
		// Filters only the posts already loaded, copying each matching post field by field. If
		// none match, a toast is shown and the screen stays unfiltered.
		if (!isFiltered) {
			filteredPosts = new ArrayList();
			for (int i = 0; i < posts.size(); i++) {
				if (posts.get(i).getAuthorId()
						.equals(authorId)) {
					tempPost = new PostItem();
					tempPost.setPid(posts.get(i).getPid());
					tempPost.setAuthor(posts.get(i).getAuthor());
					tempPost.setAuthorId(posts.get(i).getAuthorId());
					tempPost.setDateline(posts.get(i).getDateline());
					tempPost.setMessage(posts.get(i).getMessage());
					tempPost.setTid(posts.get(i).getTid());
					tempPost.setSubject(posts.get(i).getSubject());
					tempPost.setComment(posts.get(i).getComment());
					tempPost.setCommentNum(posts.get(i).getCommentNum());
					tempPost.setCommentList(posts.get(i)
							.getCommentList());
					filteredPosts.add(tempPost);
				}
			}
			if (filteredPosts.size() == 0) {
				AppUtils.showToast(this, "没有发表回复",
						1);
				return;
			}
			posts = new ArrayList();
			posts = filteredPosts;
			initDisplay();
			isFiltered = true;
		} else {
			// Turning the filter off reloads page 1, and dispatchResult replaces posts with the
			// server list.
			isFiltered = false;
			loadTask = new ThreadLoadTask();
			loadTask.execute(new String[] { "initPostInfo", "1" });
		}
	}

	/**
	 * Code 7 inserts @-mentions at the cursor; code 3 adds picked pictures. super is called for
	 * every result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Names already in the text are replaced by "". s splits the current text on "@", so
		// s.length - 1 counts existing mentions.
		if (resultCode == RESULT_OK && requestCode == 7) {

			int cursorPosition = this.inputText.getSelectionStart();

			Bundle bundle = data.getExtras();
			List userList = (List) bundle.get("sendAtFd");

			String sendStr = this.inputText.getText().toString();
			Vector atStr = new Vector();
			String str = "";
			String[] s = sendStr.split("@");
			for (int i = 0; i < userList.size(); i++) {
				String u = (String) (userList.get(i));
				if (sendStr.contains(u)) {
					u = "";
				}
				atStr.add(u);
				str = str + u;
				// When the text already splits into more than 5 pieces, the names gathered are
				// discarded and a toast is shown for each name.
				if (s.length > 5) {
					str = "";
					Toast.makeText(this, "最多只能@5个好友",
							1000).show();

				}
			}
			// Example: text "hi @a @b" gives 2 existing, and new names "@c ", "@d ", "@e ", "@f "
			// give 4 more. 6 > 5, so sumCount = 3 and only "@c @d @e " is inserted. A sumCount of
			// zero or less inserts nothing.
			if (str.split("@").length - 1 + s.length - 1 > 5) {
				int sumCount = 5 - (s.length - 1);
				String result = "";
				for (int j = 0; j < sumCount; j++) {
					String x = (String) atStr.get(j);
					result = result + x;
				}
				this.inputText.getText().insert(cursorPosition, result);
			} else {
				this.inputText.getText().insert(cursorPosition, str);
			}

		} else if (resultCode == RESULT_OK && requestCode == 3) {
			// A single path arrives as "photo_path"; a multi-select arrives as "photo_list" with
			// no single path.
			photoPath = data.getStringExtra("photo_path");

			if (photoPath == null || photoPath.equals("")) {
				// 如果获取的是多张图片
				ArrayList postImages = (ArrayList) data
						.getSerializableExtra("photo_list");
				if (postImages != null) {
					int count = postImages.size();
					for (int i = 0; i < count; i++) {
						int isFound = 0;
						// A picture already in the list gives its slot back to remainingImageCount
						// instead of being added twice.
						for (int j = 0; j < this.imagePaths.size(); j++) {
							String checkedPhoto = (String) this.imagePaths
									.get(j);
							if (checkedPhoto.equals(postImages.get(i))) {
								PostThreadActivity.remainingImageCount++;
								isFound = 1;
								break;
							}
						}
						if (isFound == 0) {
							this.imagePaths.add((String) postImages.get(i));
							// remove("") drops the first empty entry and add("") puts it back at
							// the end, so the add tile stays last after each append.
							if (this.imagePaths.contains("")) {
								this.imagePaths.remove("");
								this.imagePaths.add("");
							}
							this.imageViewsLayout.setVisibility(View.VISIBLE);
							this.imageAdapter.notifyDataSetChanged();
							this.imageScroll.setVisibility(View.VISIBLE);
							this.addMoreLayout.setVisibility(View.GONE);
						}
					}
				}
			} else {
				// 如果获取的是单张图片
				int isFound = 0;
				for (int i = 0; i < this.imagePaths.size(); i++) {
					String checkedPhoto = (String) this.imagePaths.get(i);
					if (checkedPhoto.equals(photoPath)) {
						isFound = 1;
					}
				}

				// 如果图片没有被选中过
				if (isFound == 0) {
					this.imagePaths.add(photoPath);
					if (this.imagePaths.contains("")) {
						this.imagePaths.remove("");
						this.imagePaths.add("");
					}
					this.imageViewsLayout.setVisibility(View.VISIBLE);
					this.imageAdapter.notifyDataSetChanged();
					this.imageScroll.setVisibility(View.VISIBLE);
					this.addMoreLayout.setVisibility(View.GONE);
					// Example: ["p", ""] leaves 7 - 2 = 5 slots.
					PostThreadActivity.remainingImageCount = PostThreadActivity.maxImageCount
							- this.imagePaths.size();
				} else {
					AppUtils.showToast(this, "已经选过了!", 1);
				}

			}

			// The count excludes the empty entry: ["a", "b", ""] shows "2", and a lone empty entry
			// hides the badge and icon.
			if (this.imagePaths.size() <= 1) {
				this.imgCountView.setVisibility(View.GONE);
				this.hasImageIcon.setVisibility(View.GONE);
			} else {
				this.hasImageIcon.setVisibility(View.VISIBLE);
				this.imgCountView.setVisibility(View.VISIBLE);
				this.imgCountView.setText((this.imagePaths.size() - 1) + "");
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Any touch on a registered view collapses the input area back to the counters in reply mode.
	 * The event then goes to the gesture detector, and for a down event onDown returns true, so
	 * the rest of the gesture is delivered.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (!replyMode.equals("w_reply")) {
			switchReplyMode("w_reply");
		}
		inputBar.setVisibility(View.GONE);
		inputNumberLayout.setVisibility(View.VISIBLE);
		hideEmoticonPanel();
		hideKeyboard();
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		
		// A copy of the down event is kept because the detector can pass a null first event to
		// onScroll or onFling.
		lastDownEvent = MotionEvent.obtain(e);
		return true;
	}

	protected MotionEvent lastDownEvent = null;

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (e1 == null) {
			e1 = lastDownEvent;
		}
		if (e1 == null || e2 == null) {
			return false;
		} else {
			// Right swipe: more than 50 px right, a step above 20 px, and vertical drift under 50
			// px either way. Example: down at (100, 300) and now at (170, 320) with distanceX -25
			// give 70 > 50, 25 > 20 and drift 20, so the screen closes.
			if (e2.getX() - e1.getX() > 50
					&& Math.abs(distanceX) > 20
					&& (e1.getY() - e2.getY() >= 0 && e1.getY() - e2.getY() < 50 || e2
							.getY() - e1.getY() > 0
							&& e2.getY() - e1.getY() < 50)) {
				// 水平向右滑动时关闭当前页面
				finish();
				AppConfig.pageIndex = 1;
				overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
			} else {
				AppConfig.pageIndex = 0;
			}

			if (!replyMode.equals("w_reply")) {
				switchReplyMode("w_reply");
			}
			hideEmoticonPanel();
			hideKeyboard();
			inputBar.setVisibility(View.GONE);
			inputNumberLayout.setVisibility(View.VISIBLE);
			return true;
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Same shape as onScroll with stricter limits: 100 px to the right and over 100 px/s. Every
	 * other fling sets pageIndex 0. It returns false, so the event is not marked as consumed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 == null) {
			e1 = lastDownEvent;
		}
		if (e1 == null || e2 == null) {
			return false;
		} else {
			if (e2.getX() - e1.getX() > 100
					&& Math.abs(velocityX) > 100
					&& (e1.getY() - e2.getY() >= 0 && e1.getY() - e2.getY() < 50 || e2
							.getY() - e1.getY() > 0
							&& e2.getY() - e1.getY() < 50)) {
				// 水平向右滑动时关闭当前页面
				finish();
				AppConfig.pageIndex = 1;
				overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
			} else if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 100) {
				AppConfig.pageIndex = 0;
			} else {
				AppConfig.pageIndex = 0;
			}

			if (!replyMode.equals("w_reply")) {
				switchReplyMode("w_reply");
			} else {
				hideEmoticonPanel();
				hideKeyboard();
			}
			inputBar.setVisibility(View.GONE);
			inputNumberLayout.setVisibility(View.VISIBLE);
			return false;
		}
	}

	/**
	 * Only message 1 is handled. When arg1 is not 1 and no user id is stored, it opens the login
	 * screen, but only while needLogin is set.
	 */
	class MessageHandler extends Handler {

		MessageHandler() {

		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// 登陆
			case 1:
				if (msg.arg1 != 1) {
					userId = loginPrefs.getString("uid", "");
					if (userId == null || userId.equals("")) {
						if (needLogin) {
							AppConfig.debugEnabled = false;
							intent = new Intent(PushForumPostActivity.this,
									LoginActivity.class);
							PushForumPostActivity.this.startActivity(intent);
						}
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	}

	/**
	 * One row per entry in posts; getItem returns the position rather than the post.
	 */
	public class PostListAdapter extends BaseAdapter {
		final PushForumPostActivity activity = PushForumPostActivity.this;

		private ImageLoadingListener imageListener = new ImageLoadListener();

		public int getCount() {
			if (posts != null) {
				return posts.size();
			}
			return 0;
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Rows are reused through PostViewHolder. Every bind resets quote, comment and "more"
		 * visibility, so a recycled row does not keep the previous post's layout.
		 */
		public View getView(int arg0, View view, ViewGroup arg2) {
			View v = view;
			if (posts != null) {
				PostViewHolder holder;
				if (v == null) {
					v = LayoutInflater.from(PushForumPostActivity.this).inflate(
							R.layout.threaddetail_item, null);
					holder = new PostViewHolder();
					holder.nameView = (TextView) v.findViewById(R.id.post_name);
					holder.messageView = (TextView) v
							.findViewById(R.id.post_message_1);
					holder.timeView = (TextView) v.findViewById(R.id.post_time);
					holder.numView = (TextView) v.findViewById(R.id.post_num);
					holder.commentList = (ListView) v
							.findViewById(R.id.commentlist);
					holder.moreLayout = (LinearLayout) v
							.findViewById(R.id.more_buttom_layout);
					holder.moreText = (TextView) v
							.findViewById(R.id.more_buttom_text);
					holder.avatarView = (ImageView) v.findViewById(R.id.avater);

					holder.quoteTimeView = (TextView) v
							.findViewById(R.id.post_yy_time);
					holder.quoteAuthorView = (TextView) v
							.findViewById(R.id.post_yy_message);
					v.setTag(holder);
				} else {
					holder = (PostViewHolder) v.getTag();
				}
				if (v != null && posts.size() > arg0) {
					holder.nameView.setText(PushForumPostActivity.this.posts
							.get(arg0).getAuthor());

					// Runs of 2 to 30 line breaks collapse into one: "a<br/><br /><br/>b" becomes
					// "a<br />b".
					Pattern pattern = Pattern
							.compile("(<br\\s*/>\\s*){2,30}");
					String postText = pattern
							.matcher(
									PushForumPostActivity.this.posts
											.get(arg0).getMessage())
							.replaceAll("<br />");

					// The length test uses the raw message, but the quote test uses the collapsed
					// text.
					if (PushForumPostActivity.this.posts
							.get(arg0).getMessage().length() > 10) {

						if (postText.length() >= 10
								&& postText.substring(0, 10).equalsIgnoreCase(
										"<div class")) {

							View quoteView = v
									.findViewById(R.id.post_yy_layout);
							quoteView.setVisibility(View.VISIBLE);
							// A quote splits on runs of tags. Example: "<div
							// class='q'><i>10:00</i><b>user1</b></div><br />hi" gives ["",
							// "10:00", "user1", "hi"], so time is 10:00, author is user1, and the
							// text after the last "</div><br />" (12 characters) is "hi". Fewer
							// than 4 pieces shows "未知" in all three fields.
							String[] preString = postText.split("(<.+?>)+");
							for (int i = 1; i < preString.length; i++) {
							}
							String time;
							String useName;
							String mess;
							if (preString.length >= 4) {
								time = preString[1];
								useName = preString[2];
								mess = postText.substring(postText
										.lastIndexOf("</div><br />") + 12);
							} else {
								time = "未知";
								useName = "未知";
								mess = "未知";
							}

							holder.quoteTimeView.setText(time);
							holder.quoteAuthorView.setText(useName);

							holder.messageView.setText(Html.fromHtml(
									mess,
									new TextImageGetter(
											holder.messageView, PushForumPostActivity.this),
									null));

						} else {

							View quoteView = v
									.findViewById(R.id.post_yy_layout);
							quoteView.setVisibility(View.GONE);
							// Records image sizes and the first image URL before parsing, so
							// imageSizes is filled when HtmlImageGetter runs.
							PushForumPostActivity.this
									.collectImageUrls(postText);

							// Anchor tags are removed before parsing. linkifyHtml then receives
							// both the spanned text and the original HTML.
							Spanned spanned = Html
									.fromHtml(
											postText
													.replaceAll(
															"<a\\s.*?href=\"([^\"]+)\"[^>]*>",
															"").replaceAll("</a>",
															""),
											new HtmlImageGetter(
													PushForumPostActivity.this,
													holder.messageView,
													ForumPostActivity.imageCache,
													ForumPostActivity.bitmapCache,
													ForumPostActivity.cachedBitmapKeys),
											new ImageTagHandler(
													PushForumPostActivity.this, threadId));

							PushForumPostActivity.this.linkifyHtml(spanned,
									holder.messageView, postText);
							holder.messageView.setText(spanned);
						}
						holder.messageView.setMovementMethod(LinkMovementMethod
								.getInstance());
					} else {

						// Messages of 10 characters or fewer never show a quote and use the
						// lighter TextImageGetter.
						View quoteView = v.findViewById(R.id.post_yy_layout);
						quoteView.setVisibility(View.GONE);
						holder.messageView.setText(Html.fromHtml(postText,
								new TextImageGetter(holder.messageView, PushForumPostActivity.this),
								new ImageTagHandler(PushForumPostActivity.this,
										threadId)));
					}
					if (cachedText != null
							&& postText.equals(cachedText.toString())) {
						holder.messageView.setText(cachedText);
					}
					holder.timeView.setText(PushForumPostActivity.this.posts
							.get(arg0).getDateline());
					// Avatar load failures are only printed; the stub image from displayOptions
					// stays.
					try {
						imageLoader.displayImage(
								AppUtils.getAvatarUrl(
										PushForumPostActivity.this.posts
												.get(arg0).getAuthorId(), 2),
								holder.avatarView, displayOptions, imageListener);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					holder.numView.setText(PushForumPostActivity.this.posts
							.get(arg0).getFloor());

					// Comments show only when the flag is "1" and a count is present. More than 3
					// shows a "more" bar with the rest: a count of 7 reads 4. The count must be
					// numeric here.
					if (PushForumPostActivity.this.posts
							.get(arg0).getComment().equals("1")) {
						if (!PushForumPostActivity.this.posts
								.get(arg0).getCommentNum()
								.equals("")) {
							v.findViewById(R.id.dplayoutid).setVisibility(
									View.VISIBLE);

							holder.commentList.setVisibility(View.VISIBLE);

							holder.commentList.setAdapter(new CommentListAdapter(
									PushForumPostActivity.this, imageLoader,
									displayOptions,
									posts
											.get(arg0).getCommentList()));
							if (Integer
									.parseInt(posts
											.get(arg0).getCommentNum()) > 3) {
								holder.moreLayout.setVisibility(View.VISIBLE);
								String strs = String
										.format(getResources().getString(
												R.string.click_load_more),
												Integer.parseInt(posts
														.get(arg0).getCommentNum()) - 3);
								holder.moreText.setText(strs);
								holder.moreLayout
										.setOnClickListener(new ReplyCommentClickListener(
												this, arg0));

							} else {
								holder.moreLayout.setVisibility(View.GONE);
							}
						} else {
							v.findViewById(R.id.dplayoutid).setVisibility(View.GONE);
							holder.commentList.setVisibility(View.GONE);
							holder.moreLayout.setVisibility(View.GONE);
						}
					} else {
						v.findViewById(R.id.dplayoutid).setVisibility(View.GONE);
						holder.commentList.setVisibility(View.GONE);
						holder.moreLayout.setVisibility(View.GONE);
					}

					// Listeners are rebuilt on every bind with the current position, so a recycled
					// row acts on the post it now shows.
					holder.nameView
							.setOnClickListener(new QuoteClickListener(this, arg0));
					holder.avatarView
							.setOnClickListener(new ForwardClickListener(this, arg0));
					v.findViewById(R.id.btn_comment).setOnClickListener(
							new EditReplyClickListener(this, arg0));

				}
			}
			// The swipe listener is set even when posts is null.
			v.setOnTouchListener(new PostSwipeBackListener(this));
			return v;
		}
	}

	/**
	 * Caches a row's child views so getView avoids repeated findViewById calls.
	 */
	static class PostViewHolder {
		public TextView nameView = null;
		public TextView messageView = null;

		public TextView quoteTimeView = null;
		public TextView quoteAuthorView = null;
		public TextView timeView = null;
		public TextView numView = null;

		public ListView commentList = null;
		public LinearLayout moreLayout = null;
		public TextView moreText = null;
		public ImageView avatarView = null;
	}

	/**
	 * One cell per imagePaths entry. The empty entry draws the add tile only while the list is
	 * below maxImageCount: 6 pictures plus the empty entry make 7, and the tile is hidden.
	 */
	public class ImagePickerAdapter extends BaseAdapter {
		final PushForumPostActivity activity = PushForumPostActivity.this;

		private Context context;
		ArrayList imagePaths;

		public ImagePickerAdapter(Context context, ArrayList imagePaths) {
			this.context = context;
			this.imagePaths = imagePaths;
		}

		public int getCount() {
			return this.imagePaths.size();
		}

		public Object getItem(int arg0) {
			return this.imagePaths.get(arg0);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(final int position, View convertView, ViewGroup arg2) {
			ImageItemHolder holder;
			View view = convertView;

			if (view == null) {
				view = LayoutInflater.from(this.context).inflate(
						R.layout.adapter_main, null);
				holder = new ImageItemHolder();
				holder.icon = (ImageView) view.findViewById(R.id.img_icon);
				holder.deleteButton = (ImageView) view
						.findViewById(R.id.delete_img);
				view.setTag(holder);
			} else {
				holder = (ImageItemHolder) view.getTag();
			}

			if (this.imagePaths.size() > position) {
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton
						.setOnClickListener(new DeleteItemClickListener(this,
								position));
				String postImage = (String) this.imagePaths.get(position);

				if (postImage == null || postImage.equals("")) {
					// The tile's click goes to the activity's onClick as R.id.img_icon.
					if (imagePaths.size() < PostThreadActivity.maxImageCount) {
						holder.deleteButton.setVisibility(View.GONE);
						holder.icon.setVisibility(View.VISIBLE);
						holder.icon
								.setBackgroundResource(R.drawable.picture_addimg);
						holder.icon.setOnClickListener(PushForumPostActivity.this);
					} else {
						holder.deleteButton.setVisibility(View.GONE);
						holder.icon.setVisibility(View.GONE);
					}

				} else {
					// inSampleSize 2 decodes at half width and half height before scaling to a
					// thumbnail.
					BitmapFactory.Options sizeOfOptions = new BitmapFactory.Options();
					sizeOfOptions.inSampleSize = 2;
					holder.originalBitmap = BitmapFactory
							.decodeFile(this.imagePaths.get(position)
									.toString(), sizeOfOptions);

					if (holder.originalBitmap == null
							|| holder.originalBitmap.equals("")) {
						Toast.makeText(PushForumPostActivity.this, "图片路径未知",
								1000).show();
					} else {
						holder.thumbBitmap = BitmapUtil.scaleBitmap(
								holder.originalBitmap, 80);

						holder.icon.setBackgroundDrawable(new BitmapDrawable(
								holder.thumbBitmap));
					}
					holder.icon.setVisibility(View.VISIBLE);
					holder.icon.setClickable(false);
					// Every bind appends a thumbnail, so recycleBitmaps frees all of them in
					// onDestroy, including those from cells that were redrawn.
					bitmapCache.add(holder.thumbBitmap);
				}
			}
			return view;
		}

		class ImageItemHolder {
			private ImageView icon;
			private ImageView deleteButton;
			private Bitmap originalBitmap;
			private Bitmap thumbBitmap;
		}
	}

	/**
	 * Fades an avatar in over 500 ms the first time its URI finishes loading; later loads of the
	 * same URI appear without animation.
	 */
	private static class ImageLoadListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the list is shared across every adapter instance and screen;
		 * entries are only ever added.
		 */
		static final List displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {

			if (loadedImage != null) {
				ImageView imageView2 = (ImageView) imageView;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView2, 500);
					displayedImages.add(imageUri);
				}
			}
		}

	}
}
