package com.rentano.android.plate;

import android.view.View;

class PanelSwitchListener implements View.OnClickListener {
    final ForumPostActivity forumActivity;

    PanelSwitchListener(final ForumPostActivity forumActivity) {
        this.forumActivity = forumActivity;
    }

    @Override
    public void onClick(View v) {
        // Shows the expression panel and hides its toggle. PostSwipeTouchListener does the
        // reverse.
        forumActivity.expressionPanel.setVisibility(View.VISIBLE);
        forumActivity.expressionToggle.setVisibility(View.GONE);
    }
}
