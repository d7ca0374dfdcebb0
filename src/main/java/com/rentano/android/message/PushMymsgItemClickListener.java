/*
 * Handles a tap on a private-message row. A row not yet in the read colour is recoloured and flags
 * the message tab for refresh. The chat screen then opens with that row's ChatMessage as the
 * "mymsgData" extra.
 */
package com.rentano.android.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentano.android.R;

import java.io.Serializable;

class PushMymsgItemClickListener implements View.OnClickListener {
    final PushMymsgActivity.MessageAdapter adapter;
    private final TextView textView;
    private final int position;

    PushMymsgItemClickListener(PushMymsgActivity.MessageAdapter adapter, TextView textView, int position) {
        this.adapter = adapter;
        this.textView = textView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (textView.getCurrentTextColor() != adapter.activity.getResources()
                .getColor(R.color.color_readwarn)) {
            PushMessageTabActivity.needsRefresh = true;
            textView.setTextColor(adapter.activity.getResources().getColor(
                    R.color.color_readwarn));
        }
        Intent intent = new Intent(adapter.activity, MymsgChatActivity.class);
        // The item comes from the static messages list at the position captured when the listener
        // was built. The cast needs ChatMessage to be Serializable, or it throws.
        intent.putExtra("mymsgData", (Serializable) PushMymsgActivity.messages.get(position));
        adapter.activity.startActivity(intent);
    }
}
