/*
 * Opens the forum post behind one welfare row. The listener keeps that row's WelfareItem, and on
 * click it starts ForumPostActivity from the adapter's activity with the item's fid and tid as
 * extras.
 */
package com.rentano.android.home;

import android.content.Intent;
import android.view.View;

import com.rentano.android.plate.ForumPostActivity;
import com.rentano.data.WelfareItem;

class WelfareItemClickListener implements View.OnClickListener {

    final Welfare_welfareActivity.WelfareAdapter adapter;
    private final WelfareItem item;

    WelfareItemClickListener(final Welfare_welfareActivity.WelfareAdapter adapter, WelfareItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        intent = new Intent(adapter.activity, ForumPostActivity.class);
        intent.putExtra("fid", item.getFid());
        intent.putExtra("tid", item.getTid());
        adapter.activity.startActivity(intent);
    }
}
