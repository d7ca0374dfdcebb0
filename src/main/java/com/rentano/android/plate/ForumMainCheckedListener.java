package com.rentano.android.plate;

import android.widget.RadioGroup;

import com.rentano.android.R;

class ForumMainCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final ForumMainActivity activity;

    ForumMainCheckedListener(ForumMainActivity forumMainActivity) {
        activity = forumMainActivity;
    }

    /**
     * Maps the checked radio button to a tab: radio_comsume to 1, radio_read to 2, anything else
     * to 0.
     */
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        final int index;
        switch (checkedId) {
        case R.id.radio_comsume:
            index = 1;
            break;
        case R.id.radio_read:
            index = 2;
            break;
        default:
            index = 0;
            break;
        }

        activity.showTab(index);
    }
}
