/*
 * Per-row touch handler for the search result list that tells a swipe from a tap. Touch down
 * stores the start point in the activity's lastPage and lastCount fields, and each move or lift
 * stores the current point in lastTotal and lastIndex. The differences then decide: a mostly
 * rightward move closes the screen, while a lift within 5 pixels of the start opens a chat with
 * that row's friend. Every event is consumed.
 */
package com.rentano.android.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.rentano.android.R;
import com.rentano.data.ChatMessage;
import com.rentano.data.FriendItem;

class PushSearchItemTouchListener implements View.OnTouchListener {

    final PushSearchActivity.SearchResultAdapter adapter;

    /**
     * Row index into the activity's results, fixed when the listener is made for that row.
     */
    private final int position;

    PushSearchItemTouchListener(PushSearchActivity.SearchResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.adapter.activity.lastPage = ((int) motionEvent.getX());
            this.adapter.activity.lastCount = ((int) motionEvent.getY());
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // The check runs on every move, so the screen can close before the finger lifts.
            this.adapter.activity.lastTotal = ((int) motionEvent.getX());
            this.adapter.activity.lastIndex = ((int) motionEvent.getY());
            int xChanged = this.adapter.activity.lastTotal - this.adapter.activity.lastPage;
            int yChanged = this.adapter.activity.lastIndex - this.adapter.activity.lastCount;
            // yChanged1 is just -yChanged, so the test below accepts a vertical drift of up to 49
            // pixels either way.
            int yChanged1 = this.adapter.activity.lastCount - this.adapter.activity.lastIndex;
            // mostly horizontal swipe to the right closes the screen
            if ((xChanged > 50) && (((yChanged < 50) && (yChanged >= 0)) || ((yChanged1 > 0) && (yChanged1 < 50)))) {
                // Example: 60 px right and 20 px down closes, and so does the same move with no
                // vertical change.
                this.adapter.activity.finish();
                this.adapter.activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.adapter.activity.lastTotal = ((int) motionEvent.getX());
            this.adapter.activity.lastIndex = ((int) motionEvent.getY());
            // Example: down at (100, 200) and up at (103, 198) gives 3 and -2, which counts as a
            // tap.
            int xChanged = this.adapter.activity.lastTotal - this.adapter.activity.lastPage;
            int yChanged = this.adapter.activity.lastIndex - this.adapter.activity.lastCount;
            // treated as a tap: open the chat with this user
            if ((Math.abs(xChanged) <= 5) && (Math.abs(yChanged) <= 5)) {
                // Movement in any direction beyond the bounds is not treated as a tap.
                Intent intent = new Intent(this.adapter.activity, MymsgChatActivity.class);
                Bundle bl = new Bundle();
                // The new ChatMessage carries only the friend's id and name and type "0", and is
                // passed under the key "mymsgData".
                ChatMessage mymsgItem = new ChatMessage();
                mymsgItem.setToUid(((FriendItem) this.adapter.activity.results.get(this.position)).getFuid());
                mymsgItem.setToUsername(((FriendItem) this.adapter.activity.results.get(this.position)).getFusername());
                mymsgItem.setType("0");
                bl.putSerializable("mymsgData", mymsgItem);
                intent.putExtras(bl);
                this.adapter.activity.startActivity(intent);
            }
        }
        return true;
    }
}
