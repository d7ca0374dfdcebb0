/*
 * Shows one page of a thread's replies. It gets a ThreadDetail as "replyListDatas" and a page
 * number as "page". Page "1" reuses the replies already in that detail. Any other page is fetched
 * by PageLoadTask, which replaces replyData and replies and then sends message 16 to
 * ReplyListHandler. ReplyAdapter shows the author, text, time and floor number of each reply.
 * openUserReplies collects one author's replies from this page and opens UserReplyListActivity
 * with them.
 */
package com.rentano.android.plate;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.common.BaseActivity;
import com.rentano.data.PostItem;
import com.rentano.data.ThreadDetail;
import com.rentano.frame.JsonProcess;

import java.util.ArrayList;

public class ReplyPageListActivity extends BaseActivity {
	private ThreadDetail replyData;
	ArrayList replies;
	private TextView titleText;
	private ImageView backButton;
	ListView replyListView;
	LayoutInflater inflater;
	private Intent intent;
	PostItem selectedReply;
	private ArrayList userReplies = null;
	private String pageNumber;
	private Handler handler;
	private PageLoadTask pageTask;
	ReplyAdapter replyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.reply_page_list);

		titleText = (TextView) findViewById(R.id.title_text);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new FinishClickListener(this));
		
		intent = this.getIntent();
		inflater = getLayoutInflater();
		replyData = (ThreadDetail) intent.getSerializableExtra("replyListDatas");
		// Must not be null, since equals is called on it just below, and on later pages it must
		// parse as an int for the floor numbers.
		pageNumber = intent.getStringExtra("page");
		titleText.setText("\u7b2c" + pageNumber + "\u9875");
		replyListView = (ListView) findViewById(R.id.page_replylist);

		if (pageNumber.equals("1")) {
			replies = replyData.getReplyList();
			replyAdapter = new ReplyAdapter();
			replyListView.setAdapter(replyAdapter);
		}else {
			loadPage(pageNumber);
		}

		// Created after loadPage starts; this still works because onPostExecute runs on the UI
		// thread only after onCreate has returned.
		handler = new ReplyListHandler(this);
	}
	
	void loadPage(String page) {
		pageTask = new PageLoadTask();
		pageTask.execute(new String[] { "pageReply", page });
	}

	/**
	 * Reads the outer replies field directly, so replacing it after a page load changes what the
	 * next redraw shows.
	 */
	class ReplyAdapter extends BaseAdapter {
		final ReplyPageListActivity activity = ReplyPageListActivity.this;

		int currentPage;
		int selectedPosition;
		Dialog dialog;

		@Override
		public int getCount() {
			if (replies != null)
				return replies.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.threaddetail_item, null);
			}

			if (replies == null || replies.size() == 0) {
				view = inflater.inflate(R.layout.null_value, null);
			} else {
				TextView postName = (TextView) view
						.findViewById(R.id.post_name);
				TextView post_message1 = (TextView) view
						.findViewById(R.id.post_message_1);

				TextView post_time = (TextView) view
						.findViewById(R.id.post_time);

				TextView post_num = (TextView) view.findViewById(R.id.post_num);
				// On later pages replyData.getPageNum() is parsed as an int for the floor number,
				// so a non-numeric value throws NumberFormatException.
				if (replies.size() > position) {
					postName.setText(((PostItem) replies.get(position)).getAuthor());
					post_message1.setText(((PostItem) replies.get(position))
							.getMessage());
					post_time.setText(((PostItem) replies.get(position)).getDateline());
					// Example: with 10 a page, position 0 shows 1楼 on page 1, 11楼 on page 2 and 21楼 on page 3.
					if (pageNumber.equals("1"))
						// 楼层由1开始加
						post_num.setText((position + 1) + "楼");
					else {
						// 楼层由(页码-1)*每页条数开始加
						post_num.setText(((Integer.parseInt(pageNumber) - 1) * Integer.parseInt(replyData.getPageNum()) + position + 1) + "楼");
					}
				}
				view.setOnTouchListener(new TouchPositionListener(this));
				// The click listener receives the row position so it can act on that reply.
				view.setOnClickListener(new PopupClickListener(this,position));
			}
			return view;
		}

	}

	/**
	 * Handles only "pageReply", with the page number as its second element; it replaces replyData
	 * and replies off the UI thread.
	 */
	private class PageLoadTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... arg0) {
			return runTask((String[]) arg0);
		}

		protected String runTask(String... task) {
			String result = "";

			if (task[0].equals("pageReply")) {
				// Uses the tid of the detail held before this call, so replyData must not be null
				// when a load starts.
				replyData = JsonProcess.getThreadDetail("", replyData.getTid(), task[1],
						false);
				// On failure replyData becomes null while replies keeps its old value, and
				// "mi_error" sends no message.
				if (replyData != null) {
					replies = replyData.getReplyList();
					result = "state_pageReply";
				} else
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
			if (result.equals("state_pageReply")) {
				Message m = Message.obtain();
				m.what = 16;
				handler.sendMessage(m);
			}
		}

	}

	/**
	 * Copies author, author id, time, message and extra of each reply whose author id equals uid
	 * into new PostItems, keeping page order. Example: authors A, B, A with uid A gives two
	 * entries, and selectedReply is left as the last match. Both uid and uname travel as extras.
	 */
	void openUserReplies(String uid, String uname) {
		userReplies = new ArrayList();
		for (int i = 0; i < replies.size(); i++) {
			if (((PostItem) replies.get(i)).getAuthorId().equals(uid)) {
				selectedReply = new PostItem();
				selectedReply.setAuthor(((PostItem) replies.get(i)).getAuthor());
				selectedReply.setAuthorId(((PostItem) replies.get(i)).getAuthorId());
				selectedReply.setDateline(((PostItem) replies.get(i)).getDateline());
				selectedReply.setMessage(((PostItem) replies.get(i)).getMessage());
				selectedReply.setExtra(((PostItem) replies.get(i)).getExtra());
				userReplies.add(selectedReply);
			}
		}
		intent = new Intent(this, UserReplyListActivity.class);
		Bundle viewNews = new Bundle();
		viewNews.putSerializable("userReplyListDatas", userReplies);
		intent.putExtra("reply_uid", uid);
		intent.putExtra("reply_uname", uname);
		intent.putExtras(viewNews);
		startActivity(intent);
	}
}
