/*
 * Shows the threads of one forum, whose id comes from the "fid" extra and whose title comes from
 * "list_title". onCreate wires the views and creates the message handler, then calls
 * loadThreadList. That method runs LoadThreadsTask to fill threads in the background and reports
 * the outcome to the handler as a message code. ThreadListAdapter draws whatever threads holds and
 * marks threads recorded in the "threadInfo" preferences in the read colour. The activity is also
 * the gesture listener for its root layout, so a mostly horizontal swipe to the right closes the
 * screen.
 */
package com.rentano.android.plate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.android.login.LoginActivity;
import com.rentano.common.AppConfig;
import com.rentano.common.AppUtils;
import com.rentano.common.BaseActivity;
import com.rentano.data.ThreadItem;
import com.rentano.frame.JsonProcess;
import com.rentano.views.PullDownView;
import com.rentano.views.ScrollOverListView;

import java.util.ArrayList;

public class ForumThreadListActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener {
	private LayoutInflater inflater;
	ThreadListAdapter adapter;
	ArrayList<ThreadItem> threads;// 帖子列表
	ArrayList<ThreadItem> cachedThreads;
	PullDownView pullDownView;
	ScrollOverListView listView;
	String forumId;
	private Intent intent;
	private SharedPreferences loginPrefs;
	int pageOffset = 0;
	int replyCount = 0;
	int lastLoadedIndex = 0;
	int errorCount = 0;
	int page = 1;
	private String userId = "";
	private SharedPreferences threadInfoPrefs;
	/**
	 * Passed as the last argument of JsonProcess.getForumListByFid on every load.
	 */
	String threadFilter = "1";
	private Handler handler;
	private LoadThreadsTask loadTask;
	int sortMode = 0;
	GestureDetector gestureDetector;
	TextView titleView;
	ImageButton postButton;
	private LinearLayout imgPostLayout;
	/**
	 * A private copy of the latest down event, used by onFling and onScroll when the framework
	 * hands them a null start event.
	 */
	protected MotionEvent lastDownEvent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.forum_thread_list);

		intent = getIntent();
		forumId = intent.getStringExtra("fid");
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(intent.getStringExtra("list_title"));
		// Read by the adapter on every row bind to decide whether a thread was already opened.
		threadInfoPrefs = getSharedPreferences("threadInfo",
				Context.MODE_PRIVATE);

		ImageView back1 = (ImageView) findViewById(R.id.back);
		back1.setOnClickListener(new ThreadListBackClickListener(this));

		postButton = (ImageButton) findViewById(R.id.img_post);
		postButton.setOnClickListener(new ThreadListRetryClickListener(this));

		imgPostLayout = (LinearLayout) findViewById(R.id.imgpost_layout);
		imgPostLayout.setOnClickListener(new ThreadListReloadClickListener(
				this));

		inflater = this.getLayoutInflater();

		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.setLoadMoreState(true, 0);
		listView = pullDownView.getListView();

		LinearLayout layout1 = (LinearLayout) findViewById(R.id.index_layout_RelativeLayout);
		// The handler must exist before loadThreadList runs, because when there is no network that
		// method sends message 0 to it straight away.
		handler = new ThreadListMessageHandler(this);

		loadThreadList();

		pullDownView.setRefreshListener(new ThreadListPullListener(this));

		layout1.setOnTouchListener(this);

		// The root layout forwards its touches through onTouch to gestureDetector, which calls
		// back into this activity's OnGestureListener methods.
		layout1.setFocusable(false);
		layout1.setFocusableInTouchMode(true);
		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(true);

	}

	/**
	 * With no stored "uid", this clears AppConfig.debugEnabled and opens LoginActivity; otherwise
	 * it opens the post-thread screen for this forum and its title.
	 */
	public void initDisplay() {
		loginPrefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
		userId = loginPrefs.getString("uid", "");
		if (userId.equals("")) {
			AppConfig.debugEnabled = false;
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			openForum();
		}
	}

	/**
	 * Each call starts a new plain thread; results come back only through the given handler.
	 */
	void startLoadingThreads(Handler handler) {
		new Thread(new ThreadListFetchTask(this, handler)).start();
	}

	void startRefreshThread(Handler handler) {
		new Thread(new ThreadListPageLoader(this, handler)).start();
	}

	/**
	 * Offline, no task is started and the handler receives message 0 instead; online, the task
	 * later sends 13 on success or -1 on failure.
	 */
	void loadThreadList() {
		if (AppUtils.isNetworkAvailable(this)) {
			loadTask = new LoadThreadsTask();
			loadTask.execute(new String[] { "initthreadList" });
		} else {
			Message message = Message.obtain();
			message.what = 0;
			handler.sendMessage(message);
		}
	}

	private void openForum() {
		super.openPostThread(this, forumId, titleView.getText().toString());
	}

	/**
	 * Reads the outer threads field on every call, so a task that replaces threads is reflected in
	 * the list the next time rows are drawn.
	 */
	public class ThreadListAdapter extends BaseAdapter {
		final ForumThreadListActivity activity = ForumThreadListActivity.this;
		@Override
		public int getCount() {
			if (threads != null)
				return threads.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ThreadViewHolder stackView;
			// Default title colours are captured only from a freshly inflated row, so recycled
			// rows can be reset to them later.
			if (arg1 == null) {
				stackView = new ThreadViewHolder();
				arg1 = inflater.inflate(R.layout.forum_threadlist_item, null);
				stackView.itemLayout = (LinearLayout) arg1
						.findViewById(R.id.index_item);
				stackView.replyText = (TextView) arg1
						.findViewById(R.id.index_reply);
				stackView.authorText = (TextView) arg1
						.findViewById(R.id.index_author);
				stackView.timeText = (TextView) arg1
						.findViewById(R.id.index_time);
				stackView.typeImage = (ImageView) arg1
						.findViewById(R.id.thread_tu_type);
				stackView.titleColors = ((TextView) arg1
						.findViewById(R.id.hotlist)).getTextColors();
				arg1.setTag(stackView);
			} else {
				stackView = (ThreadViewHolder) arg1.getTag();
			}
			// With no threads, a placeholder view is returned and the holder is not used.
			if (threads == null || threads.size() == 0) {
				arg1 = inflater.inflate(R.layout.null_value, null);
			} else {
				TextView title = (TextView) arg1.findViewById(R.id.hotlist);
				// The position is checked against the list's current size.
				if (threads.size() > arg0) {
					title.setText(threads.get(arg0).getSubject());
					if (threads.get(arg0).getAttachment().equals("2"))
						stackView.typeImage.setVisibility(View.VISIBLE);
					else
						stackView.typeImage.setVisibility(View.GONE);
					stackView.replyText.setText(threads.get(arg0).getReplies());
					stackView.authorText.setText(threads.get(arg0).getAuthor());
					stackView.timeText.setText(threads.get(arg0).getDateline());
					// threads already opened are stored as tid_0 .. tid_(count-1)
					int i = threadInfoPrefs.getInt("count", 0);
					// The title colour is reset first because a recycled row may still show the
					// read colour of the thread it displayed before.
					title.setTextColor(stackView.titleColors);
					// Example: with "count" 3, tid_0, tid_1 and tid_2 are compared in turn, and
					// the first match with this thread's tid turns the title to readedcolor.
					for (int j = 0; j < i; j++) {
						if (threadInfoPrefs.getString("tid_" + j, "").equals(
								threads.get(arg0).getTid())) {
							title.setTextColor(getResources().getColor(
									R.color.readedcolor));
							break;
						}
					}
				}
				// Each bind attaches a new touch listener that carries the row position and its
				// title view.
				arg1.setOnTouchListener(new ThreadItemTouchListener(this, arg0,
						title));
			}

			return arg1;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A copy is kept because the framework may reuse the event object after the callback
		// returns.
		lastDownEvent = MotionEvent.obtain(e);
		System.err.println("ondown");
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		if (e1 == null)
			e1 = lastDownEvent;
		if (e1 == null || e2 == null)
			return false;
		// a mostly horizontal swipe to the right closes the list
		if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 20
				&& (e1.getY() - e2.getY() >= 0 && e1.getY() - e2.getY() < 50
				|| e2.getY() - e1.getY() > 0 && e2.getY() - e1.getY() < 50)) {
			finish();
			overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
		} else {
			if ((e1.getX() - e2.getX()) > 50) {
				Math.abs(velocityX);
			}
		}

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (e1 == null)
			e1 = lastDownEvent;
		if (e1 == null || e2 == null)
			return false;

		if (e2.getX() - e1.getX() > 50 && Math.abs(distanceX) > 20
				&& (e1.getY() - e2.getY() >= 0 && e1.getY() - e2.getY() < 50
				|| e2.getY() - e1.getY() > 0 && e2.getY() - e1.getY() < 50)) {
			finish();
			// Set to 1 only when the swipe closes the screen; both other outcomes set it to 0.
			AppConfig.pageIndex = 1;
			overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
		} else {
			if (e1.getX() - e2.getX() > 50 && Math.abs(distanceX) > 20) {
				// right to left
				AppConfig.pageIndex = 0;
			} else {
				AppConfig.pageIndex = 0;
			}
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

	/**
	 * Holds the child views of one row, stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	static class ThreadViewHolder {
		LinearLayout itemLayout;
		TextView replyText;
		TextView authorText;
		TextView timeText;
		ImageView typeImage;
		ColorStateList titleColors;
	}

	/**
	 * Runs one named command off the UI thread; only "initthreadList" is handled, and any other
	 * command yields "", which sends no message.
	 */
	class LoadThreadsTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... arg0) {
			// The cast succeeds because execute is given a String array, which becomes the varargs
			// array itself.
			return runTask((String[]) arg0);
		}

		protected String runTask(String... task) {
			String result = "";

			if (task[0].equals("initthreadList")) {
				// Assigned on the background thread, and read by the adapter on the UI thread
				// after message 13 arrives.
				threads = JsonProcess.getForumListByFid(forumId, "", "",
						threadFilter);
				if (threads != null)
					result = "state_threadLists";
				else
					result = "mi_error";
			}

			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((String) result);
		}

		protected void handleResult(String result) {
			super.onPostExecute(result);
			if (result.equals("state_threadLists")) {
				Message m = Message.obtain();
				m.what = 13;
				handler.sendMessage(m);
			} else if (result.equals("mi_error")) {
				Message m = Message.obtain();
				m.what = -1;
				handler.sendMessage(m);
			}
		}

	}

}
