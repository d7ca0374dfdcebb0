/*
 * First-load handler for the welfare screen, fed by WelfareLoadTask. A list replaces welfareList
 * and the static adapter and hides the no-data layer.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.WelfareItem;

import java.util.ArrayList;

class WelfareLoadHandler extends Handler {
    final Welfare_welfareActivity activity;

    WelfareLoadHandler(final Welfare_welfareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            activity.noDataLayout.setVisibility(View.GONE);
            activity.welfareList = (ArrayList<WelfareItem>) msg.obj;
            Welfare_welfareActivity.adapter = activity.new WelfareAdapter(activity, activity.welfareList);
            activity.listView.setDivider(null);
            activity.listView.setAdapter(Welfare_welfareActivity.adapter);
        } else {
            // Items are null after a failed or null fetch, which brings a toast and the no-data
            // layer; after an empty fetch items stay non-null and the layer is just hidden.
            if (activity.items == null) {
                AppUtils.showToast(activity, R.string.network_message, 1);
                activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                activity.noDataLayout.setVisibility(View.GONE);
            }
        }
    }
}
