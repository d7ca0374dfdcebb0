package com.rentano.android.plate;

import android.view.View;

class PanelSwitchListener implements View.OnClickListener {
    final ForumPostActivity forumActivity;

    PanelSwitchListener(final ForumPostActivity forumActivity) {
        this.forumActivity = forumActivity;
    }

    @Override
    public void onClick(View v) {
        // Shows the input bar and hides the number bar. PostSwipeTouchListener does the
        // reverse.
        forumActivity.inputBar.setVisibility(View.VISIBLE);
        forumActivity.inputNumberLayout.setVisibility(View.GONE);
    }
}
