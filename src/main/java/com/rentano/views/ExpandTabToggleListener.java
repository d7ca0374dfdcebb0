/*
 * Handles clicks on an ExpandTabView toggle. It unchecks the previously active toggle, makes the
 * clicked one current and toggles the drop-down. The item listener is notified only if the clicked
 * toggle ends up checked.
 */
package com.rentano.views;

import android.view.View;
import android.widget.ToggleButton;

class ExpandTabToggleListener implements View.OnClickListener {

    final ExpandTabView expandTabView;

    ExpandTabToggleListener(ExpandTabView expandtabview) {
        expandTabView = expandtabview;
    }

    public void onClick(View view)
    {
        ToggleButton togglebutton = (ToggleButton)view;
        if(expandTabView.mainToggle != null && expandTabView.mainToggle != togglebutton)
            expandTabView.mainToggle.setChecked(false);
        expandTabView.mainToggle = togglebutton;
        // Each toggle must carry an Integer tag; a missing tag makes the unboxing throw.
        expandTabView.selectedIndex = ((Integer)expandTabView.mainToggle.getTag()).intValue();
        expandTabView.toggleDropDown();
        if(expandTabView.itemSelectListener != null && togglebutton.isChecked())
            expandTabView.itemSelectListener.onItemSelected(expandTabView.selectedIndex);
    }
}
