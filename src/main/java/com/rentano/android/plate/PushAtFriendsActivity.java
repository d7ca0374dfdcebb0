/*
 * Lets the user pick friends to mention. onCreate builds the list and its empty state, creates
 * PushAtFriendsHandler, publishes it in the static messageHandler, and queues message 2 to it so
 * loading starts from the handler. The loaders run on plain threads and report through a handler.
 * FriendsAdapter draws each friend and shows its selection from the item's selected flag. The
 * chosen avatars appear in a strip, and the submit button shows the count out of 5. onDestroy
 * drops pending messages and clears the static handler only while it is still this instance's.
 */
package com.rentano.android.plate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lanteMex.core.ImageLoader;
import com.rentano.cache.image.CacheManager;
import com.rentano.android.R;
import com.rentano.common.BaseActivity;
import com.rentano.common.ImageEncoder;
import com.rentano.data.StatusResult;
import com.rentano.data.FriendItem;
import com.rentano.views.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class PushAtFriendsActivity extends BaseActivity {
	ArrayList<FriendItem> friends;
	ArrayList<FriendItem> cachedFriends;
	private LayoutInflater inflater;
	FriendsAdapter friendsAdapter;
	private int selectedIndex;
	private int selectLimit = 0;
	/**
	 * Maps each avatar URL to the view added for it in the selected-avatar strip.
	 */
	private HashMap avatarViews = new HashMap();
	int pageNumber = 1;
	int loadedCount = 0;
	StatusResult responseData = null;
	SharedPreferences friendPrefs;
	SharedPreferences.Editor prefsEditor;
	CacheManager imageCache;
	String friendKeyword;
	DisplayImageOptions displayOptions;
	ProgressDialog loadingDialog = null;
	private boolean sendPostMode = false;
	Vector selectedUids = new Vector();
	ArrayList selectedAvatars = new ArrayList();
	int retryCount = 0;
	int errorCount = 0;
	SharedPreferences searchPrefs;
	private View emptyView;
	LinearLayout selectedImageLayout;
	RelativeLayout noDataLayout;
	FrameLayout listFrame;
	FrameLayout emptyFrame;
	private LinearLayout atListLayout;

	ListView friendListView;
	PullDownView pullDownView;
	/**
	 * Static so that other classes can post to this screen; ownHandler keeps this instance's
	 * handler so onDestroy never clears a newer screen's one.
	 */
	public static Handler messageHandler;
	private Handler ownHandler;
	private Button submitButton;
	Drawable unselectedDrawable;
	Drawable selectedDrawable;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_atpy_list);

		atListLayout = (LinearLayout) findViewById(R.id.atlist);
		unselectedDrawable = this.getResources().getDrawable(
				R.drawable.sq_unchoise);
		selectedDrawable = this.getResources().getDrawable(R.drawable.sync_button);
		backButton = (ImageView) findViewById(R.id.back);
		Intent intent = getIntent();
		sendPostMode = intent.getBooleanExtra("sendPost", false);
		inflater = getLayoutInflater();

		noDataLayout = (RelativeLayout) findViewById(R.id.nodataid);
		noDataLayout.setOnClickListener(new PushAtFriendsClickListener(this));

		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.setLoadMoreState(true, 0);
		friendListView = pullDownView.getListView();

		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.setLoadMoreState(true, 0);
		listFrame = (FrameLayout) findViewById(R.id.deallist);
		emptyFrame = (FrameLayout) findViewById(R.id.nodata);

		emptyView = inflater.inflate(R.layout.null_value, null);
		emptyFrame.addView(emptyView);
		submitButton = (Button) findViewById(R.id.at_submit);
		selectedImageLayout = (LinearLayout) findViewById(R.id.selected_image_layout);

		friendListView
				.setDivider(getResources().getDrawable(R.drawable.list_divider_line));
		friendListView.setCacheColorHint(Color.TRANSPARENT);
		messageHandler = new PushAtFriendsHandler(this);
		ownHandler = messageHandler;
		// Because this message is queued on the UI thread, it is handled only after onCreate
		// returns and all listeners are set.
		Message initMessage = Message.obtain();
		initMessage.what = 2;
		messageHandler.sendMessage(initMessage);

		backButton.setOnClickListener(new BackClickListener(this));
		submitButton.setOnClickListener(new ConfirmClickListener(this));
		// Pulling to refresh is turned off, though the refresh listener is still registered.
		pullDownView.setPullEnabled(false);

		pullDownView.setRefreshListener(new PushAtFriendsPullDownListener(this));

		atListLayout.setOnTouchListener(new SwipeBackTouchListener(this));
	}

	/**
	 * Adds one strip view per URL in selectedAvatars, records it in avatarViews and loads the
	 * image at 81x81 with the default avatar as placeholder. Example: with 3 uids selected, the
	 * button reads 完成(3/5).
	 */
	final void showSelectedAvatars() {

		if (selectedUids != null) {
			for (String url : (ArrayList<String>) selectedAvatars) {
				View replyUserView = LayoutInflater.from(this).inflate(
						R.layout.choose_imageview1, selectedImageLayout, false);
				ImageView replyUserImage = (ImageView) replyUserView
						.findViewById(R.id.user_img);

				selectedImageLayout.addView(replyUserView);
				avatarViews.put(url, replyUserView);
				ImageLoader.getInstance(this).displayImage(replyUserImage, url,
						R.drawable.avater_big, 81, 81);

			}
			submitButton.setText("完成(" + selectedUids.size() + "/5)");
		}
	}

	/**
	 * When selectedIndex is 0 or more, this removes that friend, refreshes the list and toasts the
	 * server message. It needs friends, friendsAdapter and responseData to be set first.
	 */
	public void initDisplay() {
		if (selectedIndex >= 0) {
			friends.remove(selectedIndex);
			friendsAdapter.notifyDataSetChanged();
			Toast.makeText(PushAtFriendsActivity.this, responseData.getMessage(), 1000)
					.show();
		}
	}

	void startLoadFriends(Handler handler) {
		new Thread(new LoadFriendsTask(this, handler)).start();
	}

	void startRefresh(Handler handler) {
		new Thread(new LoadMoreFriendsTask(this, handler)).start();
	}

	public static class FriendViewHolder {
		ImageView avatarImage;
		TextView nameText;
		Button choiceButton;
	}

	/**
	 * A failing dismiss is only logged; resetting the field to null makes a second call do
	 * nothing.
	 */
	void dismissProgress() {
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class FriendsAdapter extends BaseAdapter {
		final PushAtFriendsActivity activity = PushAtFriendsActivity.this;
		LayoutInflater inflater;
		ArrayList<FriendItem> items;
		ImageEncoder helper = new ImageEncoder();
		private List checkedStates;

		/**
		 * Starts with one false entry per item, so checkedStates has the same length as the list
		 * it was built with.
		 */
		public FriendsAdapter(Context context, ArrayList items) {
			this.items = items;
			int size = items.size();
			checkedStates = new ArrayList(size);
			for (int i = 0; i < items.size(); i++) {
				checkedStates.add(false);
			}
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View view, ViewGroup arg2) {
			FriendViewHolder stackView;
			final FriendItem friendItem = items.get(arg0);
			if (view == null) {
				view = inflater.inflate(R.layout.push_atpy_item, null);
				stackView = new FriendViewHolder();
				stackView.avatarImage = (ImageView) view
						.findViewById(R.id.user_img);
				stackView.nameText = (TextView) view
						.findViewById(R.id.user_text);
				stackView.choiceButton = (Button) view
						.findViewById(R.id.at_choise);
				view.setTag(stackView);
			} else {
				stackView = (FriendViewHolder) view.getTag();

			}
			final Button stackView2 = (Button) view.findViewById(R.id.at_choise);
			// The second setTag replaces the first, so the button's tag ends up being the choice
			// button itself.
			stackView2.setTag(stackView.avatarImage);
			stackView2.setTag(stackView.choiceButton);
			// Set on every bind because a recycled row keeps the drawable of the friend it showed
			// before.
			if (items.get(arg0).selected == 1) {
				stackView.choiceButton.setBackgroundDrawable(selectedDrawable);
			} else {
				stackView.choiceButton.setBackgroundDrawable(unselectedDrawable);
			}

			if (items == null || items.size() == 0) {
				view = inflater.inflate(R.layout.null_value, null);
			} else {
				if (items != null && items.size() > arg0) {
					String avatar = friendItem.getAvatar();
					stackView.avatarImage.setTag(avatar);
					// Built on the first bind only; the options use the default avatar as the
					// stub, the empty-URI image and the failure image, and cache in memory and on
					// disc.
					if (imageCache == null) {
						imageCache = new CacheManager(PushAtFriendsActivity.this);
						displayOptions = new DisplayImageOptions.Builder().showStubImage(
								R.drawable.avater_big).showImageForEmptyUri(R.drawable.avater_big)
								.showImageOnFail(R.drawable.avater_big).cacheInMemory(true)
								.cacheOnDisc(true).build();// 设置图片
					}
					// 链接图片，默认图片
					stackView.avatarImage
							.setImageResource(R.drawable.avater_big);
					// 链接图片，默认图片
					imageLoader.displayImage(avatar, stackView.avatarImage,
							displayOptions);
					stackView.nameText.setText(friendItem.getFusername());
				}
				// Both listeners get the adapter, the row position and the choice button, so a tap
				// can change that friend's selection.
				view.setOnClickListener(new FriendCheckClickListener(this,arg0,stackView2));
				view.setOnTouchListener(new FriendCheckTouchListener(this,arg0,stackView2));
			}
			return view;
		}
	}

	/**
	 * Writes "count" plus five string fields per friend under indexed keys. Example: two friends
	 * give uid_0 and uid_1, fuid_0 and fuid_1, and so on. Keys beyond count left from a longer
	 * earlier list are not removed, and count marks how many are current. commit writes
	 * synchronously.
	 */
	final void saveFriendsToPrefs() {
		friendPrefs = getSharedPreferences("searchfriend", Context.MODE_PRIVATE);
		prefsEditor = friendPrefs.edit();
		int count1 = friends.size();
		prefsEditor.putInt("count", count1);
		for (int i = 0; i < count1; i++) {
			FriendItem item = friends.get(i);
			prefsEditor.remove("uid_" + i);
			prefsEditor.putString("uid_" + i, item.getUid());
			prefsEditor.remove("fuid_" + i);
			prefsEditor.putString("fuid_" + i, item.getFuid());
			prefsEditor.remove("fusername_" + i);
			prefsEditor.putString("fusername_" + i, item.getFusername());
			prefsEditor.remove("gid_" + i);
			prefsEditor.putString("gid_" + i, item.getGid());
			prefsEditor.remove("avatar_" + i);
			prefsEditor.putString("avatar_" + i, item.getAvatar());
		}
		prefsEditor.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages and callbacks are dropped so that no queued message reaches this
		// destroyed screen.
		if (ownHandler != null) {
			ownHandler.removeCallbacksAndMessages(null);
			if (messageHandler == ownHandler) {
				messageHandler = null;
			}
			ownHandler = null;
		}
		this.finish();
	}
}
