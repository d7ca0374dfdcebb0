/*
 * Pager adapter over the activity's prebuilt emoticonPages views. Each view serves as both the
 * page and its key object, which is why isViewFromObject compares by identity.
 */
package com.rentano.android.plate;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class EmojiPagerAdapter extends PagerAdapter {
final PushForumPostActivity owner;

	EmojiPagerAdapter(PushForumPostActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return owner.emoticonPages.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(owner.emoticonPages.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(owner.emoticonPages.get(position));
		// Returns the same view it added, so the identity check above matches it later.
		return owner.emoticonPages.get(position);
	}
}
