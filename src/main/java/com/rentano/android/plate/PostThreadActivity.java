/*
 * Runs a forum-thread compose screen with a subject, a body, attached pictures, emoticons from a
 * four-page pager, @-mentions of friends and a forum choice. Clicks go through onClick. Child
 * screens report back through onActivityResult under request codes 3 (pictures), 0 (forum) and 7
 * (friends). A post needs canPost to be true, a stored uid and a forumId; PostTask then encodes
 * the pictures off the UI thread and sends them with the text. Outcomes and the offline case reach
 * messageHandler as message codes 0, 21 and -1.
 */
package com.rentano.android.plate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.android.SelectPicActivity;
import com.rentano.android.SelectPostExActivity;
import com.rentano.android.login.LoginActivity;
import com.rentano.common.AppUtils;
import com.rentano.common.BaseActivity;
import com.rentano.common.BitmapUtil;
import com.rentano.common.CommonUtils;
import com.rentano.common.Emoticons;
import com.rentano.common.ImageEncoder;
import com.rentano.frame.JsonProcess;
import com.rentano.views.ExpandTabView;
import com.rentano.views.ForumListView;
import com.rentano.views.ResizeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The activity is its own click, touch and gesture listener, so onClick, onTouch and the
 * GestureDetector callbacks below all belong to this one object.
 */
public class PostThreadActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Emoticon container; whether it is visible decides what the back key does first.
	 */
	private RelativeLayout expressionPanel;
	EditText subjectEdit;
	EditText contentEdit;
	Button postButton;
	private GridView imageGrid;
	private LinearLayout imageViewsLayout;
	private ImageButton expressionButton;

	private LinearLayout pageSelectLayout;
	private ImageView page0Select;
	private ImageView page1Select;
	private ImageView page2Select;
	private ImageView page3Select;
	// 四个表情页面
	private GridView firstPage;
	/**
	 * Pages two to four start empty and get their adapter only when ExpressionPageListener selects
	 * them.
	 */
	private GridView secondPage;
	private GridView thirdPage;
	private GridView fourthPage;

	GestureDetector gestureDetector;

	/**
	 * Read again from the "loginInfo" preferences on each @ or post click; an empty value sends
	 * the user to LoginActivity instead.
	 */
	String userId = "";
	SharedPreferences loginPrefs;

	/**
	 * Forum list passed in under the "myforumLists" extra and handed to ForumListView for the tab
	 * popup.
	 */
	private ArrayList forumList7;

	Intent intent;
	private ExpandTabView expandTabView;
	ForumListView expandTabAdapter;

	protected MotionEvent lastEvent = null;

	private String photoPath = null;
	private Bitmap bitmap = null;
	/**
	 * An empty string means no forum has been chosen yet; the post click then opens
	 * SelectPostExActivity instead of posting.
	 */
	private String forumId = "";

	TextView footerTab1;
	TextView footerTab2;
	TextView footerTab3;
	TextView footerTab4;
	HorizontalScrollView imageScrollView;

	/**
	 * Paths of the chosen pictures in pick order, without repeats. ImageGridAdapter shows this
	 * same list object and PostTask reads it when posting.
	 */
	ArrayList selectedImagePaths = new ArrayList();

	BaseAdapter imageAdapter;
	LayoutInflater inflater;

	/**
	 * Cleared at the start of every post attempt, so a retry never carries the pictures of an
	 * earlier attempt.
	 */
	StringBuffer imageDataBuffer = new StringBuffer();
	com.rentano.data.StatusResult postResult;

	private int[] expressionIcons;
	String[] expressionTexts;
	String[] expressionCodes;

	private ArrayList expandTabViews = new ArrayList();
	private Context context;

	private String postTitle;

	public static ArrayList imagePaths = new ArrayList();
	TextView imageCountView;
	/**
	 * Static fields outlive the activity instance, so onCreate sets them back to 6 each time the
	 * screen opens.
	 */
	public static int maxImageCount = 6;
	/**
	 * Recomputed as maxImageCount minus the list size after a single pick, e.g. 6 - 2 = 4.
	 */
	public static int remainingImageCount = 6;

	ProgressDialog postProgressDialog;
	android.widget.ProgressBar progressBar;

	/**
	 * The post button does nothing while this is false.
	 */
	boolean canPost = false;

	private ArrayList atFriendList = new ArrayList();
	private ArrayList atFriendNames = new ArrayList();
	/**
	 * Each emoticon page shows this many icons plus a delete cell, so page k covers icon indexes
	 * 14k through 14k+13.
	 */
	int expressionsPerPage = 14;

	/**
	 * Passed to PushAtFriendsActivity, filtered, together with its unfiltered size.
	 */
	ArrayList atFriendUids = new ArrayList();
	private ViewPager expressionPager;
	/**
	 * The four page grids in pager order; the pager adapter reads them by position.
	 */
	ArrayList expressionPages;
	/**
	 * Despite its name this holds the PagerAdapter for the emoticon pager, not a listener.
	 */
	android.support.v4.view.PagerAdapter pageChangeListener;

	int pageSwitchCount = 0;
	int sendCount = 0;
	/**
	 * Stays 0 until the first keyboard-shown message, so initDisplay runs only that first time.
	 */
	int keyboardShown = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.post_thread_layout);

		context = this;

		maxImageCount = 6;
		remainingImageCount = 6;

		// initViews must run first: it creates expandTabView and expandTabAdapter and sets
		// postTitle, all of which initTabView uses.
		initViews();
		initTabView();

		setupTabListener();

		ResizeLayout root_layout = (ResizeLayout) findViewById(R.id.root_layout);
		// Keyboard show and hide are detected from the root layout's size changes rather than from
		// the input method.
		root_layout.setOnSizeChangedListener(new PostKeyboardLayoutListener(this));

		// The constructor that takes only a listener uses this activity for the callbacks; onTouch
		// feeds it events.
		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(true);
	}

	/* return to previous activity */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, an open emoticon panel is closed first and the key is left unconsumed (false).
		// Otherwise typed body text brings up the discard dialog, and an empty body finishes the
		// screen unless a tab popup was open. Any other key goes to the superclass.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (expressionPanel.getVisibility() == View.VISIBLE) {
				hideExpressionPanel();
				result = false;
				expressionButton.setBackgroundResource(R.drawable.edittext_keyboard);
			} else {
				String content = contentEdit.getText().length() > 0 ? contentEdit
						.getText().toString() : "";
				if (!content.equals("")) {
					showDiscardDialog();
				} else {
					// dismissPopup returning true is read as "a popup was closed", and then that
					// press only closes the popup.
					if (!expandTabView.dismissPopup()) {
						this.finish();
						overridePendingTransition(R.anim.writer__enter,
								R.anim.writer__exit);
					}
				}

			}

		}
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * The negative button confirms the discard through PostCancelClickListener; the positive one
	 * keeps editing through PostDialogDismissListener.
	 */
	private void showDiscardDialog() {
		new AlertDialog.Builder(this)
				.setMessage("确定取消发布吗？")
				.setNegativeButton("确定", new PostCancelClickListener(this))
				.setPositiveButton("继续发布", new PostDialogDismissListener(this))
				.create().show();
	}

	/**
	 * Sets up a single tab whose title is postTitle, which stays null unless the starting intent
	 * carried "selpost_fid".
	 */
	private void initTabView() {
		expandTabViews.add(expandTabAdapter);
		ArrayList tabs = new ArrayList();
		tabs.add(postTitle);
		expandTabView.setupTabs(tabs, expandTabViews);
	}

	private void setupTabListener() {
		expandTabAdapter
				.setOnInputResultListener(new PostAtFriendsListener(this));

	}

	/**
	 * Closes the popup and renames the tab only when its title differs. forumId is stored even if
	 * tabView is not one of the registered tab views.
	 */
	void updateSelectedTab(View tabView, String text, String fId) {
		expandTabView.dismissPopup();

		int index = indexOfTabView(tabView);
		if (index >= 0 && !expandTabView.getTabTitle(index).equals(text)) {
			expandTabView.setTabTitle(text, index);
		}
		forumId = fId;
	}

	/**
	 * Matches by reference (==), not equals, and returns -1 when the view is not registered.
	 */
	private int indexOfTabView(View tabView) {
		int index = -1;
		for (int i = 0; i < expandTabViews.size(); i++) {
			if (expandTabViews.get(i) == tabView) {
				index = i;
				break;
			}
		}
		return index;
	}

	@Override
	public void onBackPressed() {
		if (!expandTabView.dismissPopup()) {
			PostThreadActivity.this.finish();
		}
	}

	/**
	 * Moves focus to the subject field and toggles the soft keyboard; keyboardHandler calls this
	 * only on the first keyboard-shown message.
	 */
	void initDisplay() {

		subjectEdit.setFocusableInTouchMode(true);
		subjectEdit.requestFocus();

		InputMethodManager imm = (InputMethodManager) subjectEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,
				InputMethodManager.HIDE_NOT_ALWAYS);

	}

	private void initViews() {

		intent = getIntent();

		forumList7 = (ArrayList) intent.getSerializableExtra("myforumLists");
		// A preselected forum arrives as "selpost_fid" with its title in "selpost_title"; without
		// it, forumId stays empty.
		if (intent.getStringExtra("selpost_fid") != null) {
			forumId = intent.getStringExtra("selpost_fid");
			postTitle = intent.getStringExtra("selpost_title");

		}

		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		expandTabAdapter = new ForumListView(this,
				forumList7);

		subjectEdit = (EditText) findViewById(R.id.subject);
		contentEdit = (EditText) findViewById(R.id.content);
		imageViewsLayout = (LinearLayout) findViewById(R.id.imageviews);

		findViewById(R.id.selectImage).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		postButton = (Button) findViewById(R.id.post_bt_new_bg);
		postButton.setOnClickListener(this);

		// One watcher serves both fields; field initializers run before onCreate, so textWatcher
		// is already set here.
		subjectEdit.addTextChangedListener(textWatcher);
		contentEdit.addTextChangedListener(textWatcher);

		inflater = LayoutInflater.from(this);
		imageScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		footerTab1 = (TextView) findViewById(R.id.img_01);
		footerTab2 = (TextView) findViewById(R.id.img_02);
		footerTab3 = (TextView) findViewById(R.id.img_03);
		footerTab4 = (TextView) findViewById(R.id.img_04);
		footerTab1.setOnClickListener(this);
		footerTab2.setOnClickListener(this);
		footerTab3.setOnClickListener(this);
		footerTab4.setOnClickListener(this);

		expressionButton = (ImageButton) findViewById(R.id.imageButton3);
		expressionButton.setOnClickListener(this);
		findViewById(R.id.imageAt).setOnClickListener(this);

		expressionPanel = (RelativeLayout) findViewById(R.id.bq_view);
		pageSelectLayout = (LinearLayout) findViewById(R.id.page_select);
		page0Select = (ImageView) findViewById(R.id.page0_select);
		page1Select = (ImageView) findViewById(R.id.page1_select);
		page2Select = (ImageView) findViewById(R.id.page2_select);
		page3Select = (ImageView) findViewById(R.id.page3_select);

		// The three arrays come from Emoticons; the page grids take icons from expressionIcons by
		// index.
		expressionIcons = Emoticons.emoticonIds;
		expressionTexts = Emoticons.emoticonCodes;
		expressionCodes = Emoticons.emoticonLabels;
		expressionPager = (ViewPager) findViewById(R.id.viewpager);
		// The pages are built while the panel is visible, then the panel is hidden so the screen
		// opens without it.
		initExpressionPages();
		hideExpressionPanel();

		imageCountView = (TextView) findViewById(R.id.img_num);
		imageGrid = (GridView) findViewById(R.id.grv_content);
		// The adapter keeps a reference to selectedImagePaths, so adding to that list and calling
		// notifyDataSetChanged updates the grid.
		imageAdapter = new ImageGridAdapter(this, selectedImagePaths);
		imageGrid.setAdapter(imageAdapter);

		if (!selectedImagePaths.isEmpty()) {
			imageScrollView.setVisibility(View.VISIBLE);
		}

		// Long clicks on a thumbnail go to PostThreadItemLongClickListener.
		imageGrid.setOnItemLongClickListener(new PostThreadItemLongClickListener(this));
	}

	/**
	 * initExpressionGrid has to run first because it creates the expressionPages list that the
	 * other three pages are added to. List order is pager order, and the adapter is set only after
	 * all four pages exist.
	 */
	private void initExpressionPages() {
		initExpressionGrid(); // inflate first page using a GridView
		secondPage = (GridView) inflater
				.inflate(R.layout.grid_baby, null);
		expressionPages.add(secondPage);
		thirdPage = (GridView) inflater
				.inflate(R.layout.grid_baby, null);
		expressionPages.add(thirdPage);
		fourthPage = (GridView) inflater
				.inflate(R.layout.grid_baby, null);
		expressionPages.add(fourthPage);
		initPageChangeListener();
		expressionPager.setAdapter(pageChangeListener);
		expressionPager.setOnPageChangeListener(new ExpressionPageListener());
	}

	private void initPageChangeListener() {
		pageChangeListener = new PostEmojiPagerAdapter(this);
	}

	/**
	 * first expression page
	 */
	private void initExpressionGrid() {
		// A new list each call, so calling this again would drop the pages added earlier.
		expressionPages = new ArrayList();
		firstPage = (GridView) inflater.inflate(R.layout.grid_baby, null);
		List data = new ArrayList();
		// Icons 0 to 13 fill the first page, and the delete icon becomes a fifteenth cell at index
		// 14.
		for (int i = 0; i < expressionsPerPage; i++) {
			Map map = new HashMap();
			map.put("image", expressionIcons[i]);
			data.add(map);
		}
		Map map = new HashMap();
		map.put("image", R.drawable.edittext_del);
		data.add(map);

		SimpleAdapter sim_adapter = new SimpleAdapter(context, data,
				R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });
		firstPage.setAdapter(sim_adapter);
		firstPage.setOnItemClickListener(new EmojiFirstPageClickListener(this));
		expressionPages.add(firstPage);
	}

	/**
	 * Showing the panel hides the picture strip and makes the body field focusable so that
	 * inserted emoticons have a target.
	 */
	private void showExpressionPanel() {
		imageScrollView.setVisibility(View.GONE);
		expressionPanel.setVisibility(View.VISIBLE);
		expressionButton.setBackgroundResource(R.drawable.edittext_keyboard);
		expressionPager.setVisibility(View.VISIBLE);
		pageSelectLayout.setVisibility(View.VISIBLE);
		contentEdit.setFocusable(true);
		contentEdit.setFocusableInTouchMode(true);
	}

	private void hideExpressionPanel() {
		expressionPanel.setVisibility(View.GONE);
		expressionButton.setBackgroundResource(R.drawable.edittext_expression);
		expressionPager.setVisibility(View.GONE);
		pageSelectLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each footer tab highlights itself and dims the other three. Tabs one and two hide all
		// three page dots, tab three shows two dots and tab four shows three; page3Select is not
		// changed here.
		case R.id.imageButton3: // show expression button
			imageScrollView.setVisibility(View.GONE);
			openExpressionPanel(true);
			break;
		case R.id.img_01: // the first bottom tab
			footerTab1.setBackgroundResource(R.drawable.edittext_footer_bg_h);
			footerTab2.setBackgroundResource(R.drawable.edittext_footer_bg);
			footerTab3.setBackgroundResource(R.drawable.edittext_footer_bg);
			footerTab4.setBackgroundResource(R.drawable.edittext_footer_bg);
			page0Select.setVisibility(View.GONE);
			page1Select.setVisibility(View.GONE);
			page2Select.setVisibility(View.GONE);

			break;
		case R.id.img_02: // the second bottom tab
			footerTab1.setBackgroundResource(R.drawable.edittext_footer_bg);
			footerTab2.setBackgroundResource(R.drawable.edittext_footer_bg_h);
			footerTab3.setBackgroundResource(R.drawable.edittext_footer_bg);
			footerTab4.setBackgroundResource(R.drawable.edittext_footer_bg);
			page0Select.setVisibility(View.GONE);
			page1Select.setVisibility(View.GONE);
			page2Select.setVisibility(View.GONE);

			break;
		case R.id.img_03: // the third bottom tab
			footerTab1.setBackgroundResource(R.drawable.edittext_footer_bg);
			footerTab2.setBackgroundResource(R.drawable.edittext_footer_bg);
			footerTab3.setBackgroundResource(R.drawable.edittext_footer_bg_h);
			footerTab4.setBackgroundResource(R.drawable.edittext_footer_bg);
			page0Select.setVisibility(View.VISIBLE);
			page1Select.setVisibility(View.VISIBLE);
			page2Select.setVisibility(View.GONE);
			page0Select.setImageDrawable(getResources().getDrawable(
					R.drawable.page_focused));
			page1Select.setImageDrawable(getResources().getDrawable(
					R.drawable.page_unfocused));

			break;
		case R.id.img_04: // the fourth bottom tab
			footerTab1.setBackgroundResource(R.drawable.edittext_footer_bg);
			footerTab2.setBackgroundResource(R.drawable.edittext_footer_bg);
			footerTab3.setBackgroundResource(R.drawable.edittext_footer_bg);
			footerTab4.setBackgroundResource(R.drawable.edittext_footer_bg_h);
			page0Select.setVisibility(View.VISIBLE);
			page1Select.setVisibility(View.VISIBLE);
			page2Select.setVisibility(View.VISIBLE);
			page0Select.setImageDrawable(getResources().getDrawable(
					R.drawable.page_focused));
			page1Select.setImageDrawable(getResources().getDrawable(
					R.drawable.page_unfocused));
			page2Select.setImageDrawable(getResources().getDrawable(
					R.drawable.page_unfocused));

			break;

		case R.id.back: {
			String content = contentEdit.getText().length() > 0 ? contentEdit
					.getText().toString() : "";
			if (!content.equals("")) {
				this.showDiscardDialog();
			} else {
				PostThreadActivity.this.finish();
				overridePendingTransition(R.anim.writer__enter,
						R.anim.writer__exit);
			}
			break;
		}
		// At six pictures a toast is shown; otherwise SelectPicActivity opens under request code
		// 3, handled in onActivityResult.
		case R.id.selectImage:
			if (selectedImagePaths != null
					&& selectedImagePaths.size() >= maxImageCount) {
				AppUtils.showToast(this, "最多上传" + maxImageCount + "张照片",
						Toast.LENGTH_LONG);
			} else {
				intent = new Intent(this, SelectPicActivity.class);
				startActivityForResult(intent,
						3);
			}

			break;
		// Without a stored uid this opens the login screen. Otherwise it sends the chosen uids
		// without entries that contain "default", while "size" is the count before filtering. The
		// result comes back under request code 7.
		case R.id.imageAt:
			loginPrefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
			userId = loginPrefs.getString("uid", "");

			if (userId == null || userId.equals("")) {

				intent = new Intent(PostThreadActivity.this,
						LoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(PostThreadActivity.this,
						PushAtFriendsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("sendPost", true);
				ArrayList cleanUpList = filterDefaultItems(atFriendUids);
				bundle.putStringArrayList("dataList", cleanUpList);
				bundle.putInt("size", atFriendUids.size());
				intent.putExtras(bundle);
				startActivityForResult(intent,
						7);
			}
			break;
		case R.id.post_bt_new_bg:

			// Posting runs a fixed chain: canPost, then a stored uid, then a chosen forum, then
			// the network. Only when all of them pass does PostTask start.
			if (canPost) {
				loginPrefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
				userId = loginPrefs.getString("uid", "");

				if (userId.equals("")) {
					intent = new Intent(PostThreadActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					// With no forum the post is not sent; the picker opens under request code 0,
					// and the user must press post again after choosing.
					if (forumId.equals("")) {
						AppUtils.showToast(this, "请选择板块", Toast.LENGTH_LONG);
						startActivityForResult(new Intent(this, SelectPostExActivity.class), 0);
					} else {
						if (AppUtils.isNetworkAvailable(this)) {
							String content = contentEdit.getText().toString();

							String leftover = "";
							StringBuilder convertedContent = contentBuilder = new StringBuilder();

							// More than one segment means the body contains at least one "[". Each
							// pass asks appendBracketCode for an end position and, when that is
							// positive, cuts the body just after it. Whatever remains is appended
							// after the loop.
							String[] segments = content.split("\\[");
							if (segments.length > 1) {
								int segmentCount = segments.length;
								for (int x = 0; x < segmentCount; x++) {
									int bracketEnd = appendBracketCode(content, leftover);

									if (bracketEnd > 0) {

										content = content.substring(bracketEnd + 1);
									}
								}

								leftover = content;

								convertedContent.append(leftover);
							} else {
								convertedContent.append(content);
							}

							// The progress dialog is created before the task starts so that it
							// covers the whole upload.
							postProgressDialog = CommonUtils
									.createProgressDialog(this, null,
											"正在处理中...", false, true);
							// The first argument is the action tag that buildPostRequest checks;
							// the second is the converted body.
							new PostTask()
									.execute(new String[] { "post_bt_new", convertedContent
											.toString() });
						} else {
							// Offline, nothing is sent and messageHandler receives code 0.
							Message msg = Message.obtain();
							msg.what = 0;
							messageHandler.sendMessage(msg);
						}
					}
				}
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Does nothing unless typeText is true. Otherwise it toggles the soft keyboard, hides the
	 * picture strip and opens the emoticon panel.
	 */
	public void openExpressionPanel(boolean typeText) {
		if (typeText) {
			InputMethodManager inputManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
					InputMethodManager.HIDE_NOT_ALWAYS);

			imageScrollView.setVisibility(View.GONE);

			showExpressionPanel();

		}

	}

	/**
	 * method stub
	 */
	final void reservedHook() {
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		// Request 3 returns either a single path in "photo_path" or, when that is null or empty, a
		// list in "photo_list".
		if (resCode == RESULT_OK && reqCode == 3) {

		    //返回是选择的单个图片 的路径
			photoPath = data.getStringExtra("photo_path");

			if(photoPath!=null&&!photoPath.equals("")){
				boolean isEqual = true;

				// Compares against every path already chosen; a match blocks the add and shows a
				// toast.
				for (int i = 0; i < selectedImagePaths.size(); i++) {
					if (selectedImagePaths.get(i).equals(photoPath)) {
						isEqual = false;//如果已经存在,那么不添加此图片.
					}
				}
				if (isEqual) {
					selectedImagePaths.add(photoPath);
					imageViewsLayout.setVisibility(View.VISIBLE);
					imageAdapter.notifyDataSetChanged();
					imageScrollView.setVisibility(View.VISIBLE);
					remainingImageCount = maxImageCount
							- selectedImagePaths.size();
				} else {
					AppUtils.showToast(this, "已经选过了!", Toast.LENGTH_LONG);
				}

			}else{
			    // In the list branch each path is checked against the chosen ones. New paths are
			    // added; for each duplicate remainingImageCount goes up by one, and added paths
			    // leave it unchanged.
			    ArrayList photoList = (ArrayList)data.getSerializableExtra("photo_list");
			    if(photoList!=null)
			    {
				   int size = photoList.size();
				   for (int j = 0; j < size; j++) {
					     boolean isEqual = true;
						 for (int i = 0; i < selectedImagePaths.size(); i++) {
							if (selectedImagePaths.get(i).equals(photoList.get(j))) {
								isEqual = false;
								break;
							}
						 }
						if (isEqual) {
							selectedImagePaths.add((String)photoList.get(j));
							imageViewsLayout.setVisibility(View.VISIBLE);
							imageAdapter.notifyDataSetChanged();
							imageScrollView.setVisibility(View.VISIBLE);
						} else {
						   remainingImageCount++;
			        	}
				    }
			    }
			}
			// The count badge is hidden when no picture is chosen and otherwise shows the number,
			// e.g. "3".
			if (selectedImagePaths.size() <= 0) {
				imageCountView.setVisibility(View.GONE);
			} else {
				imageCountView.setVisibility(View.VISIBLE);
				imageCountView.setText(selectedImagePaths.size() + "");
			}
		} else if (resCode == RESULT_OK && reqCode == 0) {
			// Request 0 returns the chosen forum. An empty title leaves the tab text unchanged,
			// but forumId is still replaced.
			postTitle = data
					.getStringExtra("selpost_title");
			forumId = data.getStringExtra("selpost_fid");
			if (postTitle.equals("")) {
			} else {
				updateSelectedTab(expandTabAdapter, postTitle, forumId);
			}
		} else if (resCode == RESULT_OK && reqCode == 7) {
			// Request 7 inserts the picked mentions at the cursor. Splitting the body on "@" gives
			// length-1 as the number of mentions already there. A pick whose text is already in
			// the body becomes "". Once the body alone exceeds five mentions, the pending text is
			// cleared and a toast is shown.
			int index = contentEdit.getSelectionStart();
			List userUids = (List) data.getExtras().get("sendAtFd");
			String content = contentEdit.getText().toString();
			String[] contentArray = content.split("@");
			Vector pickedUids = new Vector();
			String selectUid = "";
			for (int i = 0; i < userUids.size(); i++) {
				String selectedUid = (String) userUids.get(i);
				// A pick whose text already appears in the content becomes an empty string rather
				// than being removed. This keeps pickedUids index-aligned with userUids for the
				// truncation loop below.
				if (content.contains(selectedUid))
					selectedUid = "";
				pickedUids.add(selectedUid);
				selectUid += selectedUid;
				if (contentArray.length > 5) {
					selectUid = "";
					Toast.makeText(this, "最多只能@5个好友", 1000).show();
				}
			}
			// If each pick carries one "@": with two mentions in the body and four new picks,
			// tempSize is 4 + 2 = 6, above 5, so end = 5 - 2 = 3 and only the first three picks
			// are inserted.
			int tempSize = selectUid.split("@").length - 1
					+ contentArray.length - 1;
			if (tempSize > 5) {
				int end = 5 - (contentArray.length - 1);
				String text = "";
				for (int i = 0; i < end; i++) {
					String selectedUid = (String) pickedUids.get(i);
					text += selectedUid;
				}
				contentEdit.getText().insert(index, text);
			} else {
				contentEdit.getText().insert(index, selectUid);
			}
		}
		super.onActivityResult(reqCode, resCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	/**
	 * doInBackground runs on a worker thread and onPostExecute on the UI thread, so networking and
	 * bitmap encoding stay off the UI thread.
	 */
	private class PostTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {

			// The cast works because execute received a String[], and varargs passes that same
			// array through as params.
			String[] paramsx = (String[]) params;

			return buildPostRequest(paramsx);
		}

		@Override
		protected void onPostExecute(Object result) {
			String result_s = (String) result;

			handlePostResult(result_s);
		}

		/**
		 * Returns "state_post_new" when sendThread gives a result, "mi_error" when it gives null,
		 * and "" for an empty subject or any other action tag. It reads the EditText text from the
		 * worker thread.
		 */
		protected String buildPostRequest(String... paramsx) {
			String strResult = "";
			if (paramsx[0].equals("post_bt_new")) {

				if (imageDataBuffer != null && imageDataBuffer.length() > 0) {
					imageDataBuffer.delete(0, imageDataBuffer.length());
				}

				if (!subjectEdit.getText().toString().equals("")) {

					// Loads each path as a sampled bitmap and encodes it in list order, so the
					// pictures arrive in the order they were picked.
					for (int i = 0; i < selectedImagePaths.size(); i++) {
						if (i == selectedImagePaths.size() - 1) {
							imageDataBuffer.append(ImageEncoder
									.encodeBitmap(BitmapUtil
											.loadSampledBitmap(selectedImagePaths
													.get(i).toString())));
						} else {
							// Each encoded image before the last is followed by "|||", which the
							// request uses to separate the pictures.
							imageDataBuffer
									.append(ImageEncoder
											.encodeBitmap(BitmapUtil
													.loadSampledBitmap(selectedImagePaths
															.get(i).toString()))
											+ "|||");
						}
					}

					// The two empty strings fill fixed argument slots of sendThread; any non-null
					// StatusResult counts as success, whatever it contains.
					postResult = JsonProcess.sendThread(forumId,
							subjectEdit.getText().toString(), paramsx[1],
							userId, "", "", imageDataBuffer);

					if (postResult != null) {
						strResult = "state_post_new";
					} else {
						strResult = "mi_error";
					}
				} else {
					strResult = "";
				}

			} else {
				strResult = "";
			}

			return strResult;

		}

		/**
		 * Maps "state_post_new" to message 21 and "mi_error" to -1. An empty result sends no
		 * message, so that case gets no feedback from here.
		 */
		protected void handlePostResult(String s) {
			super.onPostExecute(s);

			if (s.equals("state_post_new")) {
				Message msg = Message.obtain();
				msg.what = 21;
				messageHandler.sendMessage(msg);
			} else if (s.equals("mi_error")) {
				Message msg = Message.obtain();
				msg.what = -1;
				messageHandler.sendMessage(msg);
			}
			return;
		}

	}

	/**
	 * Receives code 0 (offline), 21 (posted) and -1 (send error).
	 */
	private Handler messageHandler = new PostThreadMessageHandler(this);

	/**
	 * Handles only what == 1. arg1 == 1 means the keyboard was shown; any other value is treated
	 * as hidden.
	 */
	class KeyboardToggleHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				if (msg.arg1 == 1) {

					// While the emoticon panel is open the picture strip stays hidden even with
					// the keyboard up, so the two do not overlap.
					if (expressionPanel.getVisibility() == View.VISIBLE) {

						imageScrollView.setVisibility(View.GONE);

					} else {

						if (keyboardShown == 0) {
							initDisplay();
						}

						imageScrollView.setVisibility(View.VISIBLE);
					}
					keyboardShown = 1;
					expressionButton
							.setBackgroundResource(R.drawable.edittext_keyboard);

				} else {

					// When the keyboard goes away, the picture strip and the emoticon panel are
					// both hidden and the button goes back to the emoticon icon.
					imageScrollView.setVisibility(View.GONE);
					expressionButton
							.setBackgroundResource(R.drawable.edittext_expression);

					hideExpressionPanel();
				}
				break;
			}
			super.handleMessage(msg);
		}

	}

	KeyboardToggleHandler keyboardHandler = new KeyboardToggleHandler();

	/**
	 * Shows each chosen path as a thumbnail with a delete button; it works on the same list object
	 * as the activity.
	 */
	public class ImageGridAdapter extends BaseAdapter {
		final PostThreadActivity activity = PostThreadActivity.this;

		ArrayList items;
		private Context context;

		public ImageGridAdapter(Context context, ArrayList listItems) {
			this.context = context;
			this.items = listItems;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// View-holder pattern: recycled rows reuse the views looked up once and stored in the
			// tag.
			ImageViewHolder holder = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_main, null);
				holder = new ImageViewHolder();
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.img_icon);
				holder.deleteView = (ImageView) convertView
						.findViewById(R.id.delete_img);
				convertView.setTag(holder);
			} else {
				holder = (ImageViewHolder) convertView.getTag();
			}

			// Binds only positions that still exist in the list.
			if (items.size() > position) {

				holder.deleteView.setVisibility(View.VISIBLE);

				// A new listener is made on every bind so that it carries this row's current
				// position.
				holder.deleteView
						.setOnClickListener(new PostThreadPicRemoveListener(this,position));

				BitmapFactory.Options opts = new BitmapFactory.Options();
				// inSampleSize 2 halves each side, e.g. a 4000x3000 file decodes as 2000x1500, a
				// quarter of the pixels.
				opts.inSampleSize = 2;

				holder.photoBitmap = BitmapFactory.decodeFile(
						items.get(position).toString(), opts);

				if (holder.photoBitmap == null || holder.photoBitmap.equals("")) {
					// When decoding fails a toast reports an unknown image path and the row keeps
					// whatever background it had.
					Toast.makeText(PostThreadActivity.this, "图片路径未知",
							1000).show();
				} else {
					// The decoded bitmap is passed through BitmapUtil.scaleBitmap with 80 before
					// it is set as the icon background.
					holder.thumbnail = BitmapUtil.scaleBitmap(
							holder.photoBitmap, 80);
					holder.iconView.setBackgroundDrawable(new BitmapDrawable(
							holder.thumbnail));
				}

			}
			return convertView;
		}

		/**
		 * Holds the row views and the two bitmaps of the last bind.
		 */
		class ImageViewHolder {

			private ImageView deleteView;
			private Bitmap photoBitmap;
			private Bitmap thumbnail;
			private ImageView iconView;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Passes every touch event to the gesture detector and returns whatever it reports.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A copy is kept because the framework may reuse the original event and onFling can
		// receive a null first event.
		lastEvent = MotionEvent.obtain(e);
		System.err.println("ondown");
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Falls back to the saved down event; with neither event present no swipe is checked.
		if (e1 == null)
			e1 = lastEvent;
		if (e1 == null || e2 == null)
			return false;

		// Finishes on a right swipe: more than 100px horizontally and faster than 100 px/s. The
		// vertical drift must be under 50px in either direction.
		if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 100
				&& ((e1.getY() - e2.getY() >= 0 && e1.getY() - e2.getY() < 50)
				|| (e2.getY() - e1.getY() > 0 && e2.getY() - e1.getY() < 50))) {
			this.finish();
			overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
		} else if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 100) {
		}
		// Returns false even after finishing, so the fling is not reported as consumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// Reports every scroll as consumed.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Each selection highlights the matching dot. Pages one to three get a new adapter and click
	 * listener every time they are selected; page zero is set up once in initExpressionGrid.
	 */
	class ExpressionPageListener implements ViewPager.OnPageChangeListener {
		final PostThreadActivity activity = PostThreadActivity.this;

		@Override
		public void onPageSelected(int location) {
			switch (location) {

			case 0:

				page0Select.setImageDrawable(getResources().getDrawable(
						R.drawable.page_focused));
				page1Select.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				page2Select.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				page3Select.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				break;
			case 1:

				page1Select.setImageDrawable(getResources().getDrawable(
						R.drawable.page_focused));
				page0Select.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				page2Select.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				page3Select.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				List data2 = new ArrayList();
				// Page one takes icon indexes 14 to 27, followed by the delete cell.
				for (int i = expressionsPerPage; i < (expressionsPerPage * 2); i++) {
					Map map = new HashMap();
					map.put("image", expressionIcons[i]);
					data2.add(map);
				}
				Map map1 = new HashMap();
				map1.put("image", R.drawable.edittext_del);
				data2.add(map1);
				SimpleAdapter sim_adapter2 = new SimpleAdapter(
						PostThreadActivity.this, data2,
						R.layout.singleexpression, new String[] { "image" },
						new int[] { R.id.image });
				secondPage.setAdapter(sim_adapter2);
				secondPage
						.setOnItemClickListener(new EmojiSecondPageClickListener(this));

				break;
			case 2:

				page2Select.setImageDrawable(getResources().getDrawable(
						R.drawable.page_focused));
				page0Select.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				page1Select.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				page3Select.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				List data3 = new ArrayList();
				// Page two takes indexes 28 to 41, followed by the delete cell.
				for (int i = expressionsPerPage * 2; i < expressionsPerPage * 3; i++) {
					Map map = new HashMap();
					map.put("image", expressionIcons[i]);
					data3.add(map);
				}
				Map map2 = new HashMap();
				map2.put("image", R.drawable.edittext_del);
				data3.add(map2);
				SimpleAdapter sim_adapter3 = new SimpleAdapter(
						PostThreadActivity.this, data3,
						R.layout.singleexpression, new String[] { "image" },
						new int[] { R.id.image });
				thirdPage.setAdapter(sim_adapter3);
				thirdPage
						.setOnItemClickListener(new EmojiThirdPageClickListener(this));
				break;
			case 3:

				page3Select.setImageDrawable(getResources().getDrawable(
						R.drawable.page_focused));
				page0Select.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				page1Select.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				page2Select.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				List data4 = new ArrayList();
				// Page three runs from index 42 to the end of the array, so its length sets the
				// count: with 50 icons this page shows 8 plus the delete cell.
				for (int i = expressionsPerPage * 3; i < expressionIcons.length; i++) {
					Map map = new HashMap();
					map.put("image", expressionIcons[i]);
					data4.add(map);
				}
				Map map3 = new HashMap();
				map3.put("image", R.drawable.edittext_del);
				data4.add(map3);
				SimpleAdapter sim_adapter4 = new SimpleAdapter(
						PostThreadActivity.this, data4,
						R.layout.singleexpression, new String[] { "image" },
						new int[] { R.id.image });
				fourthPage.setAdapter(sim_adapter4);
				fourthPage
						.setOnItemClickListener(new EmojiFourthPageClickListener(this));
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Builds a new list without entries that contain "default" and leaves the input list
	 * unchanged; every element is assumed to be a String.
	 */
	private ArrayList filterDefaultItems(ArrayList cleanUpList) {
		ArrayList temp = new ArrayList();
		for (String str : (ArrayList< String >) cleanUpList) {
			if (!str.contains("default")) {
				temp.add(str);
			}
		}
		return temp;
	}

	/**
	 * Shared by the subject and body fields through initViews.
	 */
	TextWatcher textWatcher = new PostTextWatcher(this);

}
