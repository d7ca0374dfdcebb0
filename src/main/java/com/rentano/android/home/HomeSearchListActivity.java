/*
 * Opens with the first page loaded on a background thread, with results delivered to a
 * SearchListMessageHandler. Pull-to-refresh and loading more go through SearchListPullListener,
 * which can call loadLatestAsync or loadMoreAsync. The package-visible fields hold the query
 * parameters and paging state that these helper classes share with the activity. SearchListAdapter
 * binds each ThreadItem to a row.
 */
package com.rentano.android.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.android.adapter.ListAdapterBase;
import com.rentano.android.adapter.ViewHolder;
import com.rentano.common.BaseActivity;
import com.rentano.data.ThreadItem;
import com.rentano.views.PullDownView;
import com.rentano.views.ScrollOverListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Threads whose subject matches the keyword passed as "titlename", from all forums (fid ""),
 * with pull-to-refresh and paging.
 */
public class HomeSearchListActivity extends BaseActivity {
	String fid = "";
	String keyword = "";
	String sortOrder = "";
	String firstPage = "1";
	/**
	 * Package-visible so the loader and handler classes can read and fill the lists.
	 */
	ArrayList resultList;
	ArrayList moreList;
	int pageCount = 0;
	/**
	 * Paging starts at 1, matching firstPage.
	 */
	int pageIndex = 1;
	SearchListAdapter searchAdapter;
	ScrollOverListView listView;
	PullDownView pullDownView;
	int startX, startY, endX, endY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_search_list);

		keyword = getIntent().getStringExtra("titlename");
		((TextView) findViewById(R.id.title_text)).setText(keyword);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.setLoadMoreState(true, 0);
		listView = pullDownView.getListView();
		pullDownView.setRefreshListener(new SearchListPullListener(this));

		// Same loader entry as a refresh, so the first screen and a pull-down fetch alike.
		loadLatestAsync(this, new SearchListMessageHandler(this));
	}

	/** Loads the first page; the result goes to the given handler. */
	static void loadLatestAsync(HomeSearchListActivity activity, Handler handler) {
		// Each call starts its own thread, and the handler receives the result.
		new Thread(new SearchListLoader(activity, handler)).start();
	}

	/** Loads the next page; the result goes to the given handler. */
	static void loadMoreAsync(HomeSearchListActivity activity, Handler handler) {
		new Thread(new SearchListPageLoader(activity, handler)).start();
	}

	public class SearchListAdapter extends ListAdapterBase {
		final HomeSearchListActivity activity;

		public SearchListAdapter(HomeSearchListActivity activity, List list) {
			super(activity, list, R.layout.home_search_list_item);
			this.activity = activity;
		}

		@Override
		public void convert(ViewHolder holder, Object item) {
			ThreadItem thread = (ThreadItem) item;
			holder.setText2(R.id.search_list_title, thread.getSubject())
					.setText2(R.id.search_list_author, thread.getAuthor())
					.setText2(R.id.search_list_replies, thread.getReplies())
					.setText2(R.id.search_list_time, thread.getDateline());
			// Set again on every bind, because rows are recycled and the listener must hold the
			// current holder.
			holder.getRootView().setOnTouchListener(new SearchListTouchListener(this, holder));
		}
	}
}
