/*
 * Shows a pull-down list of aite items for the stored uid, with an avatar, subject, message and
 * date on each row. onCreate reads the uid and the isread extra, attaches AiteAdapter to the
 * PullDownView's list and starts the first page load. Each load runs on a new thread as a
 * PushMyaiteFirstPageTask or PushMyaiteNextPageTask, which is given the handler to use. The
 * adapter reads the static aiteList, and both the adapter and the list live in static fields.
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

public class PushMyaiteActivity extends BaseActivity {

	/**
	 * Replaced with a new adapter on every onCreate.
	 */
	public static PushMyaiteActivity.AiteAdapter adapter;
	// 头像
	DisplayImageOptions displayOptions;
	private SharedPreferences prefs;
	String uid;

	ArrayList loadedList;
	private LayoutInflater inflater;
	PullDownView pullDownView;

	// every load list
	ArrayList items = null;

	// 页面控制
	int pageIndex = 1;
	int totalPages = 0;

	RelativeLayout emptyView;

	/**
	 * Defaults to "1"; when the intent carries extras it is overwritten by isread, which is null
	 * if that key is absent.
	 */
	String readFlag = "1";
	private ScrollOverListView listView;

	// aite list
	public static ArrayList<ForumPostItem> aiteList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pushmymsg_list);

		// One avatar drawable is used while loading, for an empty URI and on failure; loaded
		// images are cached in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.avater_big)
				.showImageForEmptyUri(R.drawable.avater_big).showImageOnFail(R.drawable.avater_big)
				.cacheInMemory(true).cacheOnDisc(true).build();

		prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
		uid = prefs.getString("uid", "");

		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {

			readFlag = bundle.getString("isread");
		}

		emptyView = (RelativeLayout) findViewById(R.id.nodataid);
		emptyView.setOnClickListener(new PushMyaiteClickListener(this));
		inflater = this.getLayoutInflater();

		pullDownView = (PullDownView) findViewById(R.id.pulldownview);

		pullDownView.setLoadMoreState(true, 0);

		listView = pullDownView.getListView();

		adapter = new PushMyaiteActivity.AiteAdapter();

		listView.setDivider(getResources().getDrawable(
				R.drawable.list_divider_line));
		listView.setAdapter(adapter);

		initDisplay();

		pullDownView.setRefreshListener(new PushMyaiteListener(this));

	}

	public void initDisplay() {

		loadItems(new PushMyaiteInitHandler(this));
	}

	/**
	 * 加载项目列表
	 * 
	 * @param han
	 */
	void loadItems(Handler han) {

		// Each call starts a new thread running PushMyaiteFirstPageTask with the given handler.
		Thread thread = new Thread(new PushMyaiteFirstPageTask(this, han));
		thread.start();
	}

	/**
	 * 这个保证每个url第一次显示头像时，会显示渐现动画，后面在刷新ListView时不会显示动画了
	 */
	private static class AvatarLoadListener extends SimpleImageLoadingListener {

		/**
		 * Static, synchronized list of URIs already faded in. Entries are only added, so each URI
		 * animates once for as long as the list lives.
		 */
		static final List shownUrls = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			// A null bitmap leaves the URI unrecorded, so a later successful load of it still
			// fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !shownUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					shownUrls.add(imageUri);
				}
			}

		}

	}

	// 加载更多
	void loadMore(Handler han) {

		// Like loadItems, but the thread runs PushMyaiteNextPageTask for the following page.
		Thread thread = new Thread(new PushMyaiteNextPageTask(this, han));
		thread.start();
	}

	public class AiteAdapter extends BaseAdapter {
		final PushMyaiteActivity activity = PushMyaiteActivity.this;

		/**
		 * One listener instance per adapter, while the fade-in record is shared through the static
		 * list.
		 */
		private ImageLoadingListener imageLoader = new AvatarLoadListener();

		@Override
		public int getCount() {
			// A null aiteList counts as zero rows.
			return aiteList == null ? 0 : aiteList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the ForumPostItem at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("unchecked")
		public View getView(int paramInt, View paramView,
				ViewGroup paramViewGroup) {

			View localView = paramView;

			PushMyaiteActivity.ViewHolder localViewHolder;

			// A new row is inflated and its avatar, subject and time views cached in a ViewHolder
			// tag; a recycled row reuses that tag.
			if (localView == null) {
				// 第一次显示本list item，动态构建list view item
				localViewHolder = new PushMyaiteActivity.ViewHolder();
				localView = PushMyaiteActivity.this.inflater.inflate(
						R.layout.pushmyaite_item, null);
				localViewHolder.avatar = (ImageView) localView
						.findViewById(R.id.list_dealinfo_image);
				localViewHolder.title = (TextView) localView
						.findViewById(R.id.hottitle);

				localViewHolder.time = (TextView) localView
						.findViewById(R.id.index_time);

				localView.setTag(localViewHolder);

			} else {

				localViewHolder = (PushMyaiteActivity.ViewHolder) localView
						.getTag();

			}

			// index_num is not held in the ViewHolder, so it is found again on every bind.
			if (aiteList != null && aiteList.size() != 0) {

				TextView title = (TextView) localView
						.findViewById(R.id.index_num);
				// The unread colour is set first and switched only when getIsNew is "1".
				// Recycled rows therefore never keep a stale colour.
				title.setTextColor(getResources().getColor(
						R.color.color_readwarn));
				// Texts and the avatar are filled only when paramInt is a valid index into
				// aiteList.
				if (aiteList.size() > paramInt) {

					localViewHolder.title
							.setText(aiteList.get(paramInt)
									.getSubject());
					title.setText(aiteList.get(paramInt)
							.getMessage());

					localViewHolder.time
							.setText(aiteList.get(paramInt)
									.getDateline());

					// The avatar URL comes from the author id with argument 2, and
					// AvatarLoadListener fades it in the first time that URL loads.
					BaseActivity.imageLoader.displayImage(
							AppUtils.getAvatarUrl(aiteList
									.get(paramInt).getAuthorId(), 2),
							localViewHolder.avatar,
							displayOptions, this.imageLoader);

					if (aiteList.get(paramInt).getIsNew().equals(
							"1")) {
						title.setTextColor(getResources().getColor(
								R.color.color_bind));
					}
				}

				// A new click listener is made on every bind with this row's index_num view and
				// position, so a recycled row never keeps its old item's listener.
				localView.setOnClickListener(new PushMyaiteItemClickListener(
						this, title, paramInt));
			} else {

				localView = PushMyaiteActivity.this.inflater.inflate(
						R.layout.null_value, null);

			}

			return localView;
		}
	}

	/**
	 * Caches a row's avatar, subject and time views.
	 */
	static class ViewHolder {
		private ImageView avatar = null;
		private TextView title = null;
		private TextView time = null;
	}

}
