/*
 * Shows a list of PostItem replies passed in as the serializable "userReplyListDatas" extra, under
 * a title built from the "reply_uname" extra. The inner adapter reads the activity's replies list
 * and fills each row with author, message, date and a 1-based row number. The "reply_uid" extra is
 * read and stored only.
 */
package com.rentano.android.plate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.common.BaseActivity;
import com.rentano.data.PostItem;

import java.util.ArrayList;

public class UserReplyListActivity extends BaseActivity {
	private ListView replyList;
	/**
	 * A raw list; each element is cast to PostItem when a row is drawn.
	 */
	private ArrayList replies;
	ReplyListAdapter replyAdapter;
	Intent intent;
	String replyUid, replyUname;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.reply_user_list);
		intent = getIntent();
		// Null when the extra is missing; the adapter then reports zero rows.
		replies = (ArrayList) intent.getSerializableExtra("userReplyListDatas");
		replyUid = intent.getStringExtra("reply_uid");
		replyUname = intent.getStringExtra("reply_uname");
		titleText = (TextView) findViewById(R.id.title_text);

		// replyUname must be non-null here. Names longer than five characters are cut to five and
		// followed by "..", so a seven-character name keeps its first five characters before
		// "..的回复".
		if (replyUname.length() > 5) {
			replyUname = replyUname.substring(0, 5);
			titleText.setText(replyUname + "..的回复");
		} else {
			titleText.setText(replyUname + "的回复");
		}
		replyList = (ListView) findViewById(R.id.user_replylist);
		replyAdapter = new ReplyListAdapter(this);
		replyList.setAdapter(replyAdapter);

	}

	private class ReplyListAdapter extends BaseAdapter {

		public ReplyListAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {// 数据长度
			// A null replies list counts as empty.
			return replies != null ? replies.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			// getItem returns the position itself, not the PostItem, so code needing row data must
			// read replies directly.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View v, ViewGroup vg) {
			if (v == null) {
				// A row layout is inflated only when there is no recycled view to reuse, and it is
				// inflated without a parent.
				v = LayoutInflater.from(context).inflate(
						R.layout.threaddetail_item, null);
			}

			if (replies == null || replies.size() == 0) {
				v = inflater.inflate(R.layout.null_value, null);
			} else {
				TextView mpost_name = (TextView) v.findViewById(R.id.post_name);// 作者

				TextView mpost_message = (TextView) v
						.findViewById(R.id.post_message_1);// 内容

				TextView mpost_date = (TextView) v.findViewById(R.id.post_time);// 时间

				TextView mpost_nums = (TextView) v.findViewById(R.id.post_num);// 第几条

				// The index must be below replies.size() before the element is cast to PostItem.
				if (replies.size() > i) {
					mpost_name.setText(((PostItem) replies.get(i)).getAuthor());
					mpost_message.setText(((PostItem) replies.get(i)).getMessage());
					mpost_date.setText(((PostItem) replies.get(i)).getDateline());
					// Row numbers start at 1, so position 0 shows "第1条".
					mpost_nums.setText("第" + (i + 1) + "条");
				}

			}
			return v;
		}

		/**
		 * Both are set once in the constructor: rows are inflated through context and the empty
		 * view through inflater.
		 */
		private LayoutInflater inflater;
		private Context context;
	}
}
