/*
 * Opens the forum post for one old-welfare row. Each row gets its own listener holding that row's
 * item, and on click it starts ForumPostActivity from the adapter's activity with the item's fid
 * and tid as extras.
 */
package com.rentano.android.home;

import android.content.Intent;
import android.view.View;

import com.rentano.android.plate.ForumPostActivity;
import com.rentano.data.ForumThreadInfo;

class OldWelfareItemClickListener implements View.OnClickListener {
    final Welfare_old_welfareActivity.OldWelfareAdapter adapter;
    private final ForumThreadInfo item;

    OldWelfareItemClickListener(final Welfare_old_welfareActivity.OldWelfareAdapter adapter, ForumThreadInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, ForumPostActivity.class);
        intent.putExtra("fid", item.getFid());
        intent.putExtra("tid", item.getTid());
        adapter.activity.startActivity(intent);
    }
}
