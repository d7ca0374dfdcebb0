/*
 * Lists the logged-in user's conversations with pull-to-refresh and paged loading. onCreate reads
 * the uid from the "loginInfo" preferences, builds the adapter and starts a first-page load on a
 * worker thread. Each load reports through a Handler subclass, and messages and messageAdapter are
 * static so those classes can swap the list and redraw it. Deleting goes through
 * DeleteMessageTask, which posts a result code to the activity's handler; removeSelectedMessage
 * then drops the row at selectedPosition.
 */
package com.rentano.android.message;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.common.BaseActivity;
import com.rentano.data.StatusResult;
import com.rentano.data.ChatMessage;
import com.rentano.frame.JsonProcess;
import com.rentano.views.PullDownView;
import com.rentano.views.ScrollOverListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PushMymsgActivity extends BaseActivity {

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
	/**
	 * Row targeted by a delete; a negative value makes removeSelectedMessage do nothing.
	 */
	int selectedPosition;
	/**
	 * Last delete response, kept so removeSelectedMessage can show its message.
	 */
	StatusResult result = null;
	String folder = "inbox";
	private Handler handler;
	ArrayList<ChatMessage> pendingItems;
	private LayoutInflater inflater;
	PullDownView pullDownView;
	private ScrollOverListView listView;
	public static ArrayList<ChatMessage> messages;
	public static MessageAdapter messageAdapter;
	RelativeLayout noDataLayout;
	DisplayImageOptions displayOptions;
	Activity parentActivity;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushmymsg_list);
		// getParent is non-null only when this activity is embedded in another one, such as a tab
		// host.
		parentActivity = PushMymsgActivity.this.getParent();
		// Each avatar shows the same stub drawable while loading, for an empty uri and on failure,
		// and is cached both in memory and on disc.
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
		noDataLayout.setOnClickListener(new PushMymsgRefreshListener(this));
		// pull down view
		inflater = getLayoutInflater();
		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.setLoadMoreState(true, 0);
		listView = pullDownView.getListView();
		// Clears any list left in the static field by an earlier instance, so the new adapter
		// starts with zero rows.
		messages = null;
		messageAdapter = new MessageAdapter();
		listView.setDivider(getResources().getDrawable(
				R.drawable.list_divider_line));
		listView.setAdapter(messageAdapter);
		handler = new PushMymsgHandler(this);
		loadList();// 获取列表数据
		pullDownView.setRefreshListener(new PushMymsgPullListener(this));
	}

	public void loadList() {
		loadFirstPage(new PushMymsgFirstLoadHandler(this));
	}

	// lets the listener classes start loading the first page
	static void loadItems(PushMymsgActivity activity, Handler handler) {
		activity.loadFirstPage(handler);
	}

	/**
	 * The task runs off the UI thread and reports only through the given handler, which runs on
	 * the thread that created it.
	 */
	private void loadFirstPage(final Handler handler) {
		new Thread(new PushMymsgFirstPageTask(this, handler)).start();
	}

	// lets the listener classes start loading the next page
	static void loadMore(PushMymsgActivity activity, Handler handler) {
		activity.loadNextPage(handler);
	}

	private void loadNextPage(final Handler handler) {
		new Thread(new PushMymsgNextPageTask(this, handler)).start();
	}

	// fades an image in the first time its uri is shown
	public static class FadeInDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so each uri fades in at most once per process, across all
		 * adapters, whatever thread reports completion.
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
	 * Relies on selectedPosition still pointing at the deleted row and on result holding the
	 * response whose message is shown.
	 */
	public void removeSelectedMessage() {
		if (selectedPosition < 0)
			return;
		messages.remove(selectedPosition);
		messageAdapter.notifyDataSetChanged();
		Toast.makeText(this, result.getMessage(), 1000).show();
	}

	// delete message
	class DeleteMessageTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] parameters) {

			// The first parameter names the action; any other action yields an empty string, which
			// handleResult ignores.
			return this.deleteMessage((String[]) parameters);
		}

		@Override
		protected void onPostExecute(Object result) {
			String returnValue = (String) result;
			this.handleResult(returnValue);
		}

		/* execute delete message */
		protected String deleteMessage(String[] parameters) {
			String value = "";
			String action = parameters[0];
			if (action.equals("state_friendList_delete")) {
				// Re-reads the uid before each delete, so a change made since onCreate is picked
				// up.
				prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
				uid = prefs.getString("uid", "");
				// The peer uid comes from the row at selectedPosition, so that field must be set
				// before execute and stay put until the result is handled.
				result = JsonProcess
						.deleteConversation(uid, messages
								.get(selectedPosition).getUid());
				// No response maps to "mi_error"; a retcode of "1" maps to success, "0" to
				// failure, and any other code to the empty string.
				if (result == null)
					return "mi_error";
				result.getRetcode();
				String status = result.getRetcode();
				if (status.equals("1"))
					return "state_friendList_delete";
				else if (status.equals("0"))
					return "searchfriendList_error";
			}
			return value;
		}

		/* call this method after delete message */
		protected void handleResult(String result) {
			super.onPostExecute(result);

			if (result.equals("state_friendList_delete")) {
				Message message = Message.obtain();
				message.what = 5;
				handler.sendMessage(message);
			} else if (result.equals("searchfriendList_error")) {
				Message message = Message.obtain();
				message.what = 4;
				handler.sendMessage(message);
			} else if (result.equals("mi_error")) {
				Message message = Message.obtain();
				message.what = 3;
				handler.sendMessage(message);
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
	}

	public class MessageAdapter extends BaseAdapter {
		final PushMymsgActivity activity = PushMymsgActivity.this;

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
			// Returns the position itself, not the message at that position.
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
				view = inflater.inflate(R.layout.pushmymsg_item, null);
				holder.imageView = (ImageView) view
						.findViewById(R.id.list_dealinfo_image);
				holder.titleText = (TextView) view.findViewById(R.id.hottitle);
				holder.timeText = (TextView) view.findViewById(R.id.index_time);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Returns a placeholder row instead of the item layout when the list is empty.
			if (messages == null || messages.size() == 0) {
				view = inflater.inflate(R.layout.null_value, null);
				return view;
			}
			// Looked up on each bind and first set to the read colour, so a recycled row does not
			// keep another item's unread colour.
			TextView index_num = (TextView) view.findViewById(R.id.index_num);
			index_num.setTextColor(getResources().getColor(
					R.color.color_readwarn));
			// Skips binding when the position lies past a list that shrank before this row was
			// redrawn.
			if (messages.size() > position) {
				holder.titleText.setText(messages.get(position)
						.getToUsername());
				// Parses the message as HTML, resolving embedded images through the image getter;
				// text that renders empty shows a fixed label instead.
				Spanned spanned = Html.fromHtml(
						messages.get(position).getMessage(),
						new PushMymsgImageGetter(this), null);
				if (spanned == null || spanned.toString().equals(""))
					index_num.setText("[表情]");
				else
					index_num.setText(spanned);
				holder.timeText.setText(messages.get(position)
						.getLastDateline());
				// display image
				imageLoader.displayImage(
						AppUtils.getAvatarUrl(
								messages.get(position).getUid(), 2),
						holder.imageView, displayOptions, imageListener);
				// A new flag of "1" switches the preview text to the unread colour.
				if (messages.get(position).getIsNew().equals("1"))
					index_num.setTextColor(getResources().getColor(
							R.color.color_bind));
			}
			// item click listener
			view.setOnClickListener(new PushMymsgItemClickListener(this,
					index_num, position));
			view.setOnLongClickListener(new PushMymsgItemLongClickListener(
					this, position));
			return view;
		}
	}
}
