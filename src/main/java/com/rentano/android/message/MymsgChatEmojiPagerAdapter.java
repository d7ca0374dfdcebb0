/*
 * Supplies the emoji pages held by the chat activity to a ViewPager. The page count follows the
 * size of the activity's list, and each page view is added to the pager when it is instantiated
 * and removed when it is destroyed. The view itself is returned as the page key, so
 * isViewFromObject is a plain identity check.
 */
package com.rentano.android.message;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class MymsgChatEmojiPagerAdapter extends PagerAdapter
{

    private final MymsgChatActivity activity;

    MymsgChatEmojiPagerAdapter(MymsgChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        return arg0 == arg1;
    }

    @Override
    public int getCount()
    {
        return this.activity.emojiPages.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager)container).removeView((View) this.activity.emojiPages.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        ((ViewPager)container).addView((View) this.activity.emojiPages.get(position));
        return this.activity.emojiPages.get(position);
    }
}
