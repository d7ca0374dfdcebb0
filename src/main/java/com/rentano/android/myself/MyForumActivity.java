/*
 * Shows the signed-in user's favourite forum sections in a draggable grid, fetching them in the
 * background and passing the outcome to a message handler. onCreate opens a progress dialog and
 * starts FavoriteLoadTask. Its requestData runs a command on a worker thread, and its handleResult
 * turns the resulting status string into a Message for handler. The list field forumList5 is
 * shared: the task replaces it with the fetched list, loadLocalFavorites rebuilds it from
 * preferences, and initDisplay appends an add-section tile and binds it to ForumGridAdapter, which
 * draws each cell from that same field. The back key is intercepted so that two presses within two
 * seconds exit the application.
 */
package com.rentano.android.myself;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.cache.image.CacheManager;
import com.rentano.common.AppUtils;
import com.rentano.common.BaseActivity;
import com.rentano.common.CacheUtils;
import com.rentano.common.CommonUtils;
import com.rentano.common.ImageEncoder;
import com.rentano.common.SmileyRepository;
import com.rentano.data.FavoriteResult;
import com.rentano.data.ThreadItem;
import com.rentano.frame.JsonProcess;
import com.rentano.frame.MyApplication;
import com.rentano.views.DragGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示用户收藏的论坛版块
 */
public class MyForumActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Favourite sections as ThreadItem objects, read by position in ForumGridAdapter.getView while
	 * the cell count comes from the adapter's own list, so both must be the same object whenever
	 * the grid is drawn.
	 */
	ArrayList forumList5;
	/**
	 * Receives the status codes posted by FavoriteLoadTask.handleResult.
	 */
	Handler handler;
	ForumGridAdapter adapter = null;
	/**
	 * Time of the last back press that showed the exit hint; zero means none yet, so the first
	 * press always shows the hint.
	 */
	private long lastBackPressTime = 0;
	SharedPreferences loginPrefs;
	SharedPreferences myfavPrefs;
	String uid;
	/**
	 * Last response from saveFavorite; its retcode decides between the saveFav_success and
	 * saveFav_fail results.
	 */
	FavoriteResult floorResult;

	Bitmap placeholderBitmap = null;
	DragGridView gridView;
	boolean inEditMode = false;
	ImageEncoder helper;
	private CacheManager forumStore;
	/**
	 * Title of the sentinel tile that initDisplay appends after the favourites.
	 */
	private String addForumLabel = "添加版块";
	/**
	 * Whether this directory can be both read and written decides which image each grid cell
	 * shows.
	 */
	private File cacheDir;

	/**
	 * Loading dialog opened by loadMyForums; dismissProgress sets it back to null so a repeated
	 * call does nothing.
	 */
	private ProgressDialog progressDialog9 = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_my);
		loginPrefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
		forumStore = new CacheManager(this);
		helper = new ImageEncoder();
		cacheDir = CacheUtils.getCacheFile("cache/wuxy/xyzd/myFav");

		gridView = (DragGridView) findViewById(R.id.my_forum_gridview);

		loadMyForums();

		// Assigned after the task starts, yet still before handleResult needs it, because
		// onPostExecute runs on the UI thread only after onCreate returns.
		handler = new MyForumMessageHandler(this);

	}

	/**
	 * 检测网络是否可用
	 */
	public boolean isNetworkAvailable(Context context) {
		// Yields true only when a context is given and an active network exists and is available;
		// a null context or no active network gives false.
		boolean netstate = false;
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				if (info.isAvailable()) {
					netstate = true;
				}
			}
		}
		return netstate;
	}

	/**
	 * 初始化收藏论坛列表
	 */
	public void initDisplay() {

		// Sentinel tile appended last: getView hides the delete icon at the last position and
		// treats the empty tid as the add-section tile. forumList5 must already hold a list, or
		// add throws.
		ThreadItem forum = new ThreadItem();
		forum.setSubject(addForumLabel);
		forum.setTid("");
		forum.setIcon("");
		forumList5.add(forum);

		adapter = new ForumGridAdapter(this, forumList5);
		adapter.setDeleteMode(false);
		gridView.setAdapter(adapter);
	}

	/**
	 * Rebuilds forumList5 from the myfavInfo preferences using indexed keys; for a count of 2 it
	 * reads title_0, icon_0, fid_0, image_0 and then the same keys ending in 1.
	 */
	public void loadLocalFavorites() {
		myfavPrefs = getSharedPreferences("myfavInfo", MODE_PRIVATE);
		int count = myfavPrefs.getInt("count", 0);
		uid = loginPrefs.getString("uid", "");

		forumList5 = new ArrayList();

		// A negative count, or favourites stored under a different uid, leaves the list empty
		// instead of showing another account's sections.
		if (count < 0)
			return;
		if (!myfavPrefs.getString("uid", "").equals(uid))
			return;

		for (int i = 0; i < count; i++) {
			ThreadItem forum = new ThreadItem();
			forum.setSubject(myfavPrefs.getString("title_" + i, ""));
			forum.setIcon(myfavPrefs.getString("icon_" + i, ""));
			forum.setTid(myfavPrefs.getString("fid_" + i, ""));
			forum.setImage(myfavPrefs.getInt("image_" + i, 0));

			forumList5.add(forum);
		}
		// Zero stored entries shows the network message toast and leaves the list empty.
		if (count == 0)
			AppUtils.showToast(this, R.string.network_message,
					Toast.LENGTH_LONG);

	}

	/** 处理按键事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			int action = event.getAction();
			// Only the first down event runs the exit check; repeats and the key-up are ignored,
			// but every back event is still consumed by returning true.
			if (action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				exitOnDoubleBack();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exitOnDoubleBack() {
		// Example: after a hint at 10000 ms, a press at 11500 ms is only 1500 ms later, so the
		// application exits; a press at 12500 ms shows the hint again and restarts the window.
		if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else
			MyApplication.getInstance().exit();
	}

	/**
	 * Draws each grid cell from forumList5 by position; deleteMode decides whether the per-cell
	 * delete icons are shown.
	 */
	public class ForumGridAdapter extends ArrayAdapter {
		final MyForumActivity activity = MyForumActivity.this;

		private boolean deleteMode = false;

		public ForumGridAdapter(Context context, List objects) {
			super(context, 0, objects);
		}

		public void setDeleteMode(boolean bMode) {
			deleteMode = bMode;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;

			// Reuses a recycled cell when one is given; otherwise inflates forum_item without
			// attaching it to the parent.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				view = inflater.inflate(R.layout.forum_item, null);
			}

			try {
				RelativeLayout layout = (RelativeLayout) view
						.findViewById(R.id.myForum_gridView_item);
				ImageView background = (ImageView) view
						.findViewById(R.id.myForum_gridView_bg);
				TextView title = (TextView) view.findViewById(R.id.textView);
				ImageView image = (ImageView) view.findViewById(R.id.image);

				ThreadItem forum = (ThreadItem) forumList5.get(position);
				ImageView img = (ImageView) view
						.findViewById(R.id.delete_myForum);
				// The last cell is the add-section tile and never shows a delete icon; other cells
				// show it only in delete mode.
				if (position == forumList5.size() - 1)
					img.setVisibility(ImageView.INVISIBLE);
				else if (deleteMode) {
					img.setVisibility(ImageView.VISIBLE);
				} else {
					img.setVisibility(ImageView.INVISIBLE);
				}

				String forumTitle = forum.getSubject();
				// A cell without a title is returned with only its delete icon state updated.
				if (forumTitle == null || forumTitle.equals(""))
					return view;

				title.setText(forumTitle);
				// An empty tid marks the add-section tile: its image is cleared when the cache
				// directory is usable and set to box_tj otherwise, and its background gets
				// ForumTabCheckListener.
				if (forum.getTid().equals("")) {
					image.setBackgroundColor(0);
					if (cacheDir.canRead() && cacheDir.canWrite()) {
						image.setImageBitmap(null);
					} else {
						image.setBackgroundResource(R.drawable.box_tj);
					}
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);// 拉伸图片直到填充满整个
																// ImageView

					background.setOnClickListener(new ForumTabCheckListener(this));

				} else {
					image.setBackgroundColor(getResources().getColor(
							R.color.listview_bg));
					// Falls back to default_img when the section has no icon or the cache
					// directory cannot be both read and written; otherwise SmileyRepository picks
					// the image from the tid.
					if (forum.getIcon().equals("")
							|| (!cacheDir.canRead() || !cacheDir.canWrite())) {
						image.setBackgroundResource(R.drawable.default_img);
					} else {
						image.setImageResource(SmileyRepository.getSmileyImage(
								MyForumActivity.this, forum.getTid()));
					}
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					img.setOnClickListener(new ForumUnfavClickListener(this, forum));

				}
			} catch (Exception e) {
				// Any failure while filling the cell, such as a null tid or icon, is logged and
				// the partly filled view is still returned.
				e.printStackTrace();
			}
			return view;
		}

	}

	@Override
	public void onClick(View v) {
		// Reveals the delete icon inside the clicked view, which must contain delete_myForum.
		v.findViewById(R.id.delete_myForum).setVisibility(View.VISIBLE);
	}

	/**
	 * Runs one command chosen by params[0] on a worker thread; the status string it returns is
	 * turned into a handler message on the UI thread.
	 */
	class FavoriteLoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return requestData((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((String) result);
		}

		protected String requestData(String... params) {
			String ret = "";
			// Login preferences and uid are re-read on every run, so a login made since onCreate
			// is used.
			loginPrefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
			uid = loginPrefs.getString("uid", "");

			if (params[0].equals("getmyfav")) {
				if (uid == null || uid.equals("")) {
					return "myfavlist_nouid";
				}
				// Replaces forumList5 from the worker thread; a null list becomes ping_me_error.
				forumList5 = JsonProcess.getMyFavList("forum", null, null, uid,
						"1");
				if (forumList5 == null)
					ret = "ping_me_error";
				else
					ret = "myfavlist_success";
			}

			// forum_floor needs params[1] and params[2] for saveFavorite, and a retcode of 1
			// counts as saved. An unknown command leaves ret empty, which handleResult ignores.
			if (params[0].equals("forum_floor")) {
				// 在线更新收藏的版块
				floorResult = JsonProcess.saveFavorite("forum", params[1],
						null, uid, params[2], "1");
				if (floorResult == null)
					ret = "ping_me_error";
				else {
					if (floorResult.getRetcode().equals("1"))
						ret = "saveFav_success";
					else
						ret = "saveFav_fail";
				}
			}
			return ret;
		}

		protected void handleResult(String result) {
			super.onPostExecute(result);

			// Status to message code: both successes send 19, ping_me_error sends -1,
			// myfavlist_nouid sends 20 and saveFav_fail sends 24.
			if (result.equals("myfavlist_success")) {
				Message msg = Message.obtain();
				msg.what = 19;
				handler.sendMessage(msg);
			}

			else if (result.equals("ping_me_error")) {
				Message msg = Message.obtain();
				msg.what = -1;
				handler.sendMessage(msg);
			} else if (result.equals("myfavlist_nouid")) {
				Message msg = Message.obtain();
				msg.what = 20;
				handler.sendMessage(msg);
			}

			else if (result.equals("saveFav_success")) {
				Message msg = Message.obtain();
				msg.what = 19;
				handler.sendMessage(msg);
			} else if (result.equals("saveFav_fail")) {
				Message msg = Message.obtain();
				msg.what = 24;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 加载收藏论坛的版块列表
	 */
	public void loadMyForums() {
		// 重新请求收藏的版块列表
		progressDialog9 = CommonUtils.createProgressDialog(getParent(), null,
				"数据加载中....", false, true);
		// Starts the fetch; its status arrives later through handler, so forumList5 is not yet
		// filled when this returns.
		new FavoriteLoadTask().execute(new String[] { "getmyfav" });
	}

	void dismissProgress() {
		// An exception from dismiss is logged rather than thrown to the caller.
		try {
			if (progressDialog9 != null) {
				progressDialog9.dismiss();
				progressDialog9 = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
