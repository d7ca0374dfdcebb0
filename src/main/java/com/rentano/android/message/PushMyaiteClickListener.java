package com.rentano.android.message;

import android.view.View;

class PushMyaiteClickListener implements View.OnClickListener {	
    final PushMyaiteActivity activity;
    
	PushMyaiteClickListener(PushMyaiteActivity activitys) {
		activity = activitys;
    }
	
    public void onClick(View v) {
        activity.initDisplay();		
	}
}
