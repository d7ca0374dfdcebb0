/*
 * Click on the home no-data layer: it shows a progress dialog on the parent activity and re-runs
 * checkNetworkAndInit. Only when a network is available does it restart the list load, with
 * HomeRetryHandler, which dismisses that dialog.
 */
package com.rentano.android.home;

import android.view.View;

import com.rentano.common.AppUtils;
import com.rentano.common.CommonUtils;

class HomeRetryClickListener implements View.OnClickListener {
    final HomeLoadHandler handler;


    HomeRetryClickListener(final HomeLoadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.progressDialog2 = CommonUtils.createProgressDialog(handler.activity.getParent(), null, "数据加载中....", false, true);
        handler.activity.checkNetworkAndInit();
        if (AppUtils.isNetworkAvailable(handler.activity)) {
            handler.activity.startLoadTask(new HomeRetryHandler(this));
        }
    }
}
