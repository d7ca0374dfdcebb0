/*
 * Handles a tap on a row of the aite list. The row's text is recoloured to the read colour, and
 * the post opens in PushForumPostActivity with its fields taken from the static aiteList.
 */
package com.rentano.android.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.android.plate.PushForumPostActivity;

class PushMyaiteItemClickListener implements View.OnClickListener {
    final PushMyaiteActivity.AiteAdapter holder;
    private final TextView textView;
    private final int position;

    PushMyaiteItemClickListener(PushMyaiteActivity.AiteAdapter holder, TextView textView, int position) {
        this.holder = holder;
        this.textView = textView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only a row not already in color_readwarn sets the tab's needsRefresh flag, so later taps
        // on a row already marked read leave the flag alone.
        if (textView.getCurrentTextColor() != holder.activity.getResources()
                .getColor(R.color.color_readwarn)) {
            PushMessageTabActivity.needsRefresh = true;
            textView.setTextColor(holder.activity.getResources().getColor(
                    R.color.color_readwarn));
        }
        Intent intent = new Intent(holder.activity, PushForumPostActivity.class);
        intent.putExtra("fid", "");
        // position is fixed when the listener is built, so it must still index the same item in
        // aiteList when the tap arrives.
        intent.putExtra("tid", PushMyaiteActivity.aiteList.get(position).getTid());
        intent.putExtra("position", PushMyaiteActivity.aiteList.get(position).getPosition());
        intent.putExtra("title", PushMyaiteActivity.aiteList.get(position).getSubject());
        intent.putExtra("invisiblenum",
                PushMyaiteActivity.aiteList.get(position).getInvisibleNum());
        holder.activity.startActivity(intent);
    }
}
