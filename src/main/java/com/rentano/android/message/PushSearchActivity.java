/*
 * Shows a friend search list that can be pulled to refresh or paged, and can save the rows to
 * preferences. onCreate wires the views and listeners, then posts message code 2 to its own
 * handler instead of loading directly, so the first step runs from the UI queue after onCreate
 * returns. Loads run on worker threads that report through handlers. saveResults writes the
 * current results under keys indexed by position.
 */
package com.rentano.android.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rentano.android.R;
import com.rentano.cache.image.CacheManager;
import com.rentano.common.BaseActivity;
import com.rentano.common.ImageEncoder;
import com.rentano.data.StatusResult;
import com.rentano.data.FriendItem;
import com.rentano.views.PullDownView;

import java.util.ArrayList;

public class PushSearchActivity extends BaseActivity {

	PullDownView pullDownView;
	DisplayImageOptions displayOptions;
	ListView listView;
	FrameLayout listContainer;
	FrameLayout noDataContainer;
	private View nullValueView;
	RelativeLayout noDataLayout;
	StatusResult result = null;
	Handler handler;
	ArrayList results;
	ArrayList pendingResults;
	SearchResultAdapter resultAdapter;
	CacheManager avatarLoader;
	private LayoutInflater inflater;
	int currentPage = 1;
	int totalPages = 0;
	String keyword;
	SharedPreferences prefs;
	SharedPreferences searchPrefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Non-null only while a progress dialog is showing; dismissProgressDialog clears it, so a
	 * second call does nothing.
	 */
	ProgressDialog progressDialog7 = null;
	private ImageView backButton;
	/**
	 * A negative value makes removeSelectedItem do nothing.
	 */
	private int selectedPosition;
	/**
	 * Comes from the "sendPost" intent extra, false when the extra is absent.
	 */
	private boolean sendPost = false;
	private LinearLayout contentLayout;
	int lastPage = 0;
	int lastTotal = 0;
	int lastCount = 0;
	int lastIndex = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushsearchpy_list);
		backButton = (ImageView) findViewById(R.id.back);
		sendPost = getIntent().getBooleanExtra("sendPost", false);
		inflater = getLayoutInflater();
		contentLayout = (LinearLayout) findViewById(R.id.atlist);
		// Set nodata
		noDataLayout = (RelativeLayout) findViewById(R.id.nodataid);
		noDataLayout.setOnClickListener(new PushSearchStartListener(this));
		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.setLoadMoreState(true, 0);
		listView = pullDownView.getListView();
		// pull down view
		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.setLoadMoreState(true, 0);
		listContainer = (FrameLayout) findViewById(R.id.deallist);
		// set no data when the item is null
		noDataContainer = (FrameLayout) findViewById(R.id.nodata);
		// The placeholder is inflated once and attached to the no-data container.
		nullValueView = inflater.inflate(R.layout.null_value, null);
		noDataContainer.addView(nullValueView);

		listView.setDivider(getResources().getDrawable(
				R.drawable.list_divider_line));
		// A cache colour hint of 0 is transparent, so the list background is not painted solid
		// while scrolling.
		listView.setCacheColorHint(0);

		// The adapter keeps its own reference to the list passed here, so assigning a new list to
		// results later does not change what it shows.
		resultAdapter = new SearchResultAdapter(PushSearchActivity.this,
				results);
		handler = new PushSearchHandler(this);
		// Posted rather than run inline, so the handler's case 2 runs after onCreate finishes.
		Message message = Message.obtain();
		message.what = 2;
		handler.sendMessage(message);
		backButton.setOnClickListener(new PushSearchBackListener(this));
		// Load-more starts open; the first page closes it when there is only one page.
		pullDownView.finishLoadMore(false);
		pullDownView.setRefreshListener(new PushSearchRefreshListener(this));
		contentLayout.setOnTouchListener(new PushSearchSwipeListener(this));
	}

	/**
	 * Relies on selectedPosition pointing at the removed row and on result holding the response
	 * whose message is shown.
	 */
	public void removeSelectedItem() {

		if (selectedPosition < 0)
			return;
		results.remove(selectedPosition);
		resultAdapter.notifyDataSetChanged();
		Toast.makeText(this, result.getMessage(), 1000).show();
	}

	// lets the listener classes start loading the first page
	static void loadItems(PushSearchActivity activity, Handler handler) {
		activity.loadFirstPage(handler);
	}

	/**
	 * The task runs off the UI thread and reports only through the given handler.
	 */
	private void loadFirstPage(final Handler handler) {
		new Thread(new PushSearchLoadTask(this, handler)).start();
	}

	// lets the listener classes start loading the next page
	static void loadMore(PushSearchActivity activity, Handler handler) {
		activity.loadNextPage(handler);
	}

	private void loadNextPage(final Handler handler) {
		new Thread(new PushSearchMoreTask(this, handler)).start();
	}

	/**
	 * Any exception from dismiss is printed and ignored, and then the field stays set because it
	 * is cleared only after dismiss returns.
	 */
	void dismissProgressDialog() {
		try {
			if (progressDialog7 != null) {
				progressDialog7.dismiss();
				progressDialog7 = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds a row's avatar and name views in the row's tag so recycled rows skip the lookups.
	 */
	static class ViewHolder {
		ImageView avatarView;
		TextView nameText;
	}

	/* use adapter to show the result of search */
	public class SearchResultAdapter extends BaseAdapter {
		final PushSearchActivity activity = PushSearchActivity.this;

		LayoutInflater inflater;
		ArrayList items;
		ImageEncoder avatarListener = new ImageEncoder();

		public SearchResultAdapter(Context context, ArrayList results) {
			this.items = results;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Unlike the other adapters there is no null check, so items must be non-null before
			// the list asks for a count.
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the friend at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;

			if (view == null) {
				view = inflater.inflate(R.layout.pushsearchpy_item, null);
				holder = new ViewHolder();
				holder.avatarView = (ImageView) view
						.findViewById(R.id.user_img);
				holder.nameText = (TextView) view.findViewById(R.id.user_text);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			if (items == null || items.size() == 0) {
				view = inflater.inflate(R.layout.null_value, null);
				return view;
			}
			if (items != null && items.size() > position) {
				String avatar = ((FriendItem) items.get(position)).getAvatar();
				// Tags the view with its avatar uri, so the view records which image belongs to
				// it.
				holder.avatarView.setTag(avatar);
				// The cache manager and display options are built on the first bound row; a
				// non-null avatarLoader marks that both exist.
				if (avatarLoader == null) {
					avatarLoader = new CacheManager(PushSearchActivity.this);
					displayOptions = new DisplayImageOptions.Builder()
							.showStubImage(R.drawable.avater_big)
							.showImageForEmptyUri(R.drawable.avater_big)
							.showImageOnFail(R.drawable.avater_big).cacheInMemory(true).cacheOnDisc(true).build();
				}
				// Resets to the stub before loading, so a recycled row does not show the previous
				// friend's avatar.
				holder.avatarView.setImageResource(R.drawable.avater_big);
				imageLoader.displayImage(avatar, holder.avatarView, displayOptions);
				holder.nameText.setText(((FriendItem) items.get(position))
						.getFusername());
			}
			// Rebuilt on every bind so the touch listener captures this row's position.
			view.setOnTouchListener(new PushSearchItemTouchListener(this,
					position));
			return view;
		}
	}

	/**
	 * Stores the count, then five fields per friend under keys ending in the index. For example,
	 * three results write count 3 and uid_0 through uid_2. Keys left from a longer earlier list
	 * stay in the file, but count marks how many entries are current.
	 */
	final void saveResults() {
		searchPrefs = getSharedPreferences("searchfriend", MODE_PRIVATE);
		prefsEditor = searchPrefs.edit();
		int count = results.size();
		prefsEditor.putInt("count", count);
		FriendItem friend;
		for (int i = 0; i < count; i++) {
			friend = (FriendItem) results.get(i);
			prefsEditor.remove("uid_" + i);
			prefsEditor.putString("uid_" + i, friend.getUid());
			prefsEditor.remove("fuid_" + i);
			prefsEditor.putString("fuid_" + i, friend.getFuid());
			prefsEditor.remove("fusername_" + i);
			prefsEditor.putString("fusername_" + i, friend.getFusername());
			prefsEditor.remove("gid_" + i);
			prefsEditor.putString("gid_" + i, friend.getGid());
			prefsEditor.remove("avatar_" + i);
			prefsEditor.putString("avatar_" + i, friend.getAvatar());
		}
		// commit writes synchronously on the calling thread and returns only once the preferences
		// are saved.
		prefsEditor.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		finish();
	}
}
