/*
 * Receives the next page for a bottom-of-list load. It clears the loading state and footer,
 * appends each new thread to the picture list, and places each thread's first picture into the
 * columns in turn. On "emp" it only clears that state, with a network toast if no next page was
 * stored.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ForumThread;

class PictureImageMoreHandler extends Handler {
	final PictureImageScrollListener listener;
	
PictureImageMoreHandler(PictureImageScrollListener listener){
		
		this.listener=listener;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		if (!"emp".equals(msg.obj.toString())) {
			listener.activity.isLoading = false;
			listener.activity.footerView.setVisibility(View.GONE);
            listener.activity.footerLoading.setVisibility(View.GONE); 
            // The old size gives each new item its overall index: with 20 loaded, new item 2 gets
            // index 22.
            int count = listener.activity.pictures.size();
            int nextCount = listener.activity.nextPictures.size();
            for(int i =0; i < nextCount; i++){
            	ForumThread item = listener.activity.nextPictures.get(i);
            	listener.activity.pictures.add(item);
    			String[] arr = item.getPic().split("#");
    			if(arr.length>=1){
    				// nextColumn wraps to 0 once it reaches columnCount, so with 3 columns it
    				// cycles 0, 1, 2, 0.
    				if(listener.activity.nextColumn >= listener.activity.columnCount){
    					listener.activity.nextColumn = 0;
    				}
    				listener.activity.nextColumn = listener.activity.nextColumn >= listener.activity.columnCount ? 0 : listener.activity.nextColumn;
    				listener.activity.addPictureItem(arr[0],listener.activity.nextColumn++,count+i);
    			}
            }
		} else {
			listener.activity.isLoading = false;
			listener.activity.footerView.setVisibility(View.GONE);
        	listener.activity.footerLoading.setVisibility(View.GONE); 
        	if(listener.activity.nextPictures == null){
        		AppUtils.showToast(listener.activity.getActivity(), R.string.network_message, Toast.LENGTH_LONG);
        	} 
		}
	}
}
