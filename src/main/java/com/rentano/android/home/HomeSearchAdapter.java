/*
 * Binds each search keyword row: the keyword goes into the title view, and a new
 * SearchItemClickListener for that keyword is set on the row's click area at every bind. This
 * replaces any earlier listener on a reused view. Items must be SearchKeyword instances, since
 * convert casts them.
 */
package com.rentano.android.home;

import android.content.Context;
import android.widget.LinearLayout;

import com.rentano.android.R;
import com.rentano.android.adapter.ListAdapterBase;
import com.rentano.android.adapter.ViewHolder;
import com.rentano.data.SearchKeyword;

import java.util.List;

class HomeSearchAdapter extends ListAdapterBase {
	final HomeSearchActivity activity;

	HomeSearchAdapter(HomeSearchActivity activity,
			Context context, List data, int layoutItemId) {
		super(context, data, layoutItemId);
		this.activity = activity;
	}

	@Override
	public void convert(ViewHolder holder, Object item) {
		bindSearchItem(holder, (SearchKeyword) item);
	}

	public void bindSearchItem(ViewHolder holder, SearchKeyword info) {
		holder.setText2(R.id.search_titleName, info.getKeyword());

		LinearLayout clickLayout = (LinearLayout) holder
				.getView(R.id.search_click);
		clickLayout.setOnClickListener(new SearchItemClickListener(this, info));
	}
}
