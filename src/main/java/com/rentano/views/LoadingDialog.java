/*
 * Dialog styled with MyDialogStyle. Its content is the dialog_imageloading layout, which is set in
 * onCreate when the dialog is first created.
 */
package com.rentano.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.rentano.android.R;

public class LoadingDialog extends Dialog{
	  
    public LoadingDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_imageloading); 
    }
}
