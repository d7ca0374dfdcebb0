/*
 * Makes post images clickable during Html parsing: for an img tag it takes the image span ending
 * at the last output character, records its source in the post's list in
 * ForumPostActivity.postImageCache and lays a click span over that character. Smiley sources are
 * left alone. A click opens ImagePagerActivity with the post's list and the clicked image's index,
 * except when AppConfig.pageIndex is 1.
 */
package com.rentano.image.helper;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.rentano.android.ImagePagerActivity;
import com.rentano.android.plate.ForumPostActivity;
import com.rentano.common.AppConfig;
import com.rentano.common.AppUtils;

import java.util.ArrayList;

import org.xml.sax.XMLReader;

/**
 * 图片监听事件
 * 
 */
public class ImageTagHandler implements Html.TagHandler {

	private Context context;
	private String postKey;

	public ImageTagHandler(Context context, String postKey) {
		super();
		this.context = context;
		this.postKey = postKey;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {

		if (tag.toLowerCase().equals("img")) {
			int length = output.length();
			// Requires an ImageSpan covering the final character, since spans[0] is read without a
			// length check.
			ImageSpan[] spans = output.getSpans(length - 1, length,
					ImageSpan.class);
			String str = spans[0].getSource();
			if (AppUtils.getSmileyResId(str) == 0) {
				ArrayList list = (ArrayList) ForumPostActivity.postImageCache
						.get(postKey);
				if (list == null) {
					list = new ArrayList();
				}
				list.add(str);
				list = AppUtils.removeDuplicates(list);
				ForumPostActivity.postImageCache.put(postKey, list);
				output.setSpan(new ImageClickSpan(str), length - 1, length,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	private class ImageClickSpan extends ClickableSpan {
		private String imageUrl;

		public ImageClickSpan(String uri) {
			this.imageUrl = uri;
		}

		@Override
		public void onClick(View widget) {
			// On page index 1 clicks do nothing.
			if (AppConfig.pageIndex != 1) {
				ArrayList list = (ArrayList) ForumPostActivity.postImageCache
						.get(postKey);
				if (list == null) {
					list = new ArrayList();
				}
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("com.wuxianxy.universalimageloader.IMAGES", list);
				// The position extra is added only when the URL is in the list.
				if (list != null && list.indexOf(imageUrl) != -1) {
					intent.putExtra("com.wuxianxy.universalimageloader.IMAGE_POSITION", list.indexOf(imageUrl));
				}
				context.startActivity(intent);
			}
		}
	}
}
