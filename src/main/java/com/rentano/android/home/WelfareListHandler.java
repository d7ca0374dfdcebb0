/*
 * Rebinds the welfare list when a non-"emp" list arrives. It stores the list in welfareList and
 * builds a new adapter in the static Welfare_welfareActivity.adapter, which every instance shares.
 * On "emp" nothing changes.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;

import com.rentano.data.WelfareItem;

import java.util.ArrayList;

class WelfareListHandler extends Handler {
    final Welfare_welfareActivity activity;

    WelfareListHandler(final Welfare_welfareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            activity.welfareList = (ArrayList<WelfareItem>) msg.obj;
            Welfare_welfareActivity.adapter = activity.new WelfareAdapter(activity, activity.welfareList);
            activity.listView.setDivider(null);
            activity.listView.setAdapter(Welfare_welfareActivity.adapter);
        }
    }
}
