/*
 * Handles a tap on a reply row. The row's text is recoloured to the read colour, and the post
 * opens in PushForumPostActivity with its fields read from the static messages list.
 */
package com.rentano.android.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.android.plate.PushForumPostActivity;

class PushMyreplyItemClickListener implements View.OnClickListener {
    final PushMyreplyActivity.ReplyAdapter holder;
    private final TextView textView;
    private final int position;

    PushMyreplyItemClickListener(PushMyreplyActivity.ReplyAdapter holder, TextView textView, int position) {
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
        // position is captured when the listener is built, so it must still point at the same
        // entry in messages when the tap arrives.
        intent.putExtra("tid", PushMyreplyActivity.messages.get(position).getTid());
        intent.putExtra("position", PushMyreplyActivity.messages.get(position).getPosition());
        intent.putExtra("title", PushMyreplyActivity.messages.get(position).getSubject());
        intent.putExtra("invisiblenum",
                PushMyreplyActivity.messages.get(position).getInvisibleNum());
        holder.activity.startActivity(intent);
    }
}
