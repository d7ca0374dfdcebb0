/*
 * Click handler that closes the owning ExpandTabView's popup by calling dismissPopup when the view
 * it is attached to is clicked.
 */
package com.rentano.views;

import android.view.View;

class ExpandTabBackgroundClickListener implements View.OnClickListener {

    final ExpandTabView expandTabView;

    ExpandTabBackgroundClickListener(ExpandTabView expandtabview) {
        expandTabView = expandtabview;
    }

    public void onClick(View view)
    {
        expandTabView.dismissPopup();
    }
}
