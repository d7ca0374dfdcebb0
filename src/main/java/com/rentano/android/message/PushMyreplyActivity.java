/*
 * Lists replies to the user's forum posts with pull-to-refresh and paged loading. onCreate reads
 * the uid, builds the adapter and starts a first-page load on a worker thread. Each load reports
 * through a Handler subclass, and the list, adapter, pull view and list view are static so those
 * classes can replace the data and redraw. Each row shows the topic, the reply's last line, its
 * time and the author's avatar.
 */
package com.rentano.android.message;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.common.BaseActivity;
import com.rentano.data.ForumPostItem;
import com.rentano.views.PullDownView;
import com.rentano.views.ScrollOverListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PushMyreplyActivity extends BaseActivity {

	String uid;
	private SharedPreferences prefs;
	/**
	 * Defaults to "1", but is replaced by the "isread" extra whenever the intent carries extras,
	 * which sets it to null if that key is missing.
	 */
	String readFlag = "1";
	ArrayList cachedMessages = null;
	int currentPage = 1;
	int totalPages = 0;
	ArrayList<ForumPostItem> pendingItems;
	private LayoutInflater inflater;
	public static PullDownView pullDownView;
	public static ScrollOverListView listView;
	/**
	 * Static and not cleared in onCreate, so a list from an earlier instance stays until the first
	 * load replaces it.
	 */
	public static ArrayList<ForumPostItem> messages;
	public static ReplyAdapter replyAdapter;
	RelativeLayout noDataLayout;
	DisplayImageOptions displayOptions;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushmymsg_list);
		// Each avatar shows the same stub drawable while loading, for an empty uri and on failure,
		// and is cached in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.avater_big)
				.showImageForEmptyUri(R.drawable.avater_big)
				.showImageOnFail(R.drawable.avater_big)
				.cacheInMemory(true).cacheOnDisc(true).build();
		prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
		// A missing uid yields an empty string rather than null.
		uid = prefs.getString("uid", "");
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)
			readFlag = bundle.getString("isread");
		// Set nodata
		noDataLayout = (RelativeLayout) findViewById(R.id.nodataid);
		noDataLayout.setOnClickListener(new PushMyreplyRefreshListener(this));
		// pull down view
		inflater = getLayoutInflater();
		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.setLoadMoreState(true, 0);
		listView = pullDownView.getListView();
		replyAdapter = new ReplyAdapter();
		listView.setDivider(getResources().getDrawable(
				R.drawable.list_divider_line));
		listView.setAdapter(replyAdapter);
		// Starts the first load before the refresh listener is attached; the load's result still
		// arrives through its own handler.
		loadList();
		pullDownView.setRefreshListener(new PushMyreplyPullListener(this));
	}

	public void loadList() {
		loadFirstPage(new PushMyreplyFirstLoadHandler(this));
	}

	// lets the listener classes start loading the first page
	static void loadItems(PushMyreplyActivity activity, Handler handler) {
		activity.loadFirstPage(handler);
	}

	/**
	 * The task runs off the UI thread and reports only through the given handler, which runs on
	 * the thread that created it.
	 */
	private void loadFirstPage(final Handler handler) {
		new Thread(new PushMyreplyFirstPageTask(this, handler)).start();
	}

	// lets the listener classes start loading the next page
	static void loadMore(PushMyreplyActivity activity, Handler handler) {
		activity.loadNextPage(handler);
	}

	private void loadNextPage(final Handler handler) {
		new Thread(new PushMyreplyNextPageTask(this, handler)).start();
	}

	// fades an image in the first time its uri is shown
	private static class FadeInDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so each uri fades in at most once per process, whatever thread
		 * reports completion.
		 */
		static final List shownUris = Collections
				.synchronizedList(new LinkedList());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			if (bitmap != null) {
				ImageView imageView = (ImageView) view;
				// A linear scan of the list; a uri already seen skips the animation and appears at
				// once.
				boolean firstDisplay = !shownUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					shownUris.add(imageUri);
				}
			}
		}
	}

	/**
	 * Holds a row's subviews in the row's tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		private ImageView imageView = null;
		private TextView titleText = null;
		private TextView timeText = null;
		private TextView replyTitleText = null;
	}

	public class ReplyAdapter extends BaseAdapter {
		final PushMyreplyActivity activity = PushMyreplyActivity.this;

		private ImageLoadingListener imageListener = new FadeInDisplayListener();

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the list view never binds before the first page
			// arrives.
			if (messages == null)
				return 0;
			else
				return messages.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the post at that position.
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
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.pushmyreply_item, null);
				holder.imageView = (ImageView) view
						.findViewById(R.id.list_dealinfo_image);
				holder.titleText = (TextView) view.findViewById(R.id.hottitle);
				TextView index_num = (TextView) view
						.findViewById(R.id.index_num);
				holder.timeText = (TextView) view.findViewById(R.id.index_time);
				holder.replyTitleText = (TextView) view
						.findViewById(R.id.replymytitle);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Returns a placeholder row instead of the item layout when the list is empty.
			if (messages == null || messages.size() == 0) {
				view = inflater.inflate(R.layout.null_value, null);
				return view;
			}
			// Set to the read colour first, so a recycled row does not keep another item's unread
			// colour.
			TextView index_num = (TextView) view.findViewById(R.id.index_num);
			index_num.setTextColor(getResources().getColor(
					R.color.color_readwarn));
			if (messages.size() > position) {
				// Topic title
				holder.titleText.setText(messages
						.get(position).getSubject());
				// reply
				String reply = messages.get(position)
						.getMessage();
				// Keeps only the text from the last newline on, newline included: "quote\nthanks"
				// becomes "\nthanks", and text without a newline stays whole.
				if (reply != null && !reply.equals("")) {
					int a = reply.lastIndexOf("\n");
					if (a >= 0)
						reply = reply.substring(a);
				}
				// The trim check catches a reply that is only whitespace after cutting, for
				// example a bare "\n", and shows the fixed label instead.
				if (reply == null || reply.trim().equals(""))
					index_num.setText("[表情]");
				else
					index_num.setText(reply);
				// time
				holder.timeText.setText(messages.get(position)
						.getDateline());
				// original
				holder.replyTitleText.setText(getResources().getString(
						R.string.push_repmypost)
						+ messages.get(position).getSubject());
				// display image
				imageLoader.displayImage(AppUtils
						.getAvatarUrl(messages.get(position)
								.getAuthorId(), 2), holder.imageView, displayOptions,
						imageListener);
				// is read
				if (messages.get(position).getIsNew().equals("1"))
					index_num.setTextColor(getResources().getColor(
							R.color.color_bind));
			}
			// item click listener
			view.setOnClickListener(new PushMyreplyItemClickListener(this,
					index_num, position));
			return view;
		}
	}
}
