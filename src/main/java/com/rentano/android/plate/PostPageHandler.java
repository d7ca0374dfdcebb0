/*
 * Main-thread handler for loading an earlier page at the top of a thread. On success it puts the
 * fetched replies before the posts already shown and keeps the former first post in view. On page
 * 1 it also fills the header with the thread's subject, counts and rendered opening post.
 * Afterwards, pulling is enabled only while earlier pages remain, and no-more-data is set from
 * startPage.
 */
package com.rentano.android.plate;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.rentano.image.helper.HtmlImageGetter;
import com.rentano.image.helper.ImageTagHandler;

class PostPageHandler extends Handler {
final PushForumPostPullDownListener owner;

	PostPageHandler(PushForumPostPullDownListener owner) {
		this.owner = owner;
	}

    @Override
    public void handleMessage(Message message) {
	if (!"emp".equals(message.obj.toString())) {
		// firstPage tracks the lowest page now shown.
		owner.activity.firstPage = owner.activity.currentPage;
		if (owner.activity.currentPage == 1) {

			owner.activity.topPostLayout.setVisibility(View.VISIBLE);
			owner.activity.guideLayout.setVisibility(View.VISIBLE);
			owner.activity.subjectView.setText(owner.activity.nextPage.getSubject());
			owner.activity.forumNameView.setText(owner.activity.nextPage.getAuthor());
			owner.activity.titleView.setText(owner.activity.nextPage.getAuthor());
			owner.activity.seeCountView.setText(owner.activity.nextPage.getViews());
			owner.activity.commentCountView.setText(owner.activity.nextPage.getReplyNum());
			owner.activity.postNameView.setText(owner.activity.nextPage.getAuthor());
			owner.activity.timeView.setText(owner.activity.nextPage.getDateline());
			// The shared image cache is created on first use.
			if (com.rentano.android.plate.ForumPostActivity.imageCache == null) {
				com.rentano.android.plate.ForumPostActivity.imageCache = new com.rentano.cache.memory.BitmapCache();
			}
			// Image URLs are gathered from the raw message, before any anchor tags are stripped.
			owner.activity.collectImageUrls(owner.activity.nextPage.getPostMessage());
			// Anchor open and close tags are removed before parsing, so the span gets no links
			// from them. Images are resolved by HtmlImageGetter, and custom tags are handled by
			// ImageTagHandler.
			Spanned span = Html.fromHtml(owner.activity.nextPage.getPostMessage().replaceAll(
					"<a\\s.*?href=\"([^\"]+)\"[^>]*>", "").replaceAll(
					"</a>", ""), new HtmlImageGetter(owner.activity,
					owner.activity.postWebView,
					com.rentano.android.plate.ForumPostActivity.imageCache,
					null, null), new ImageTagHandler(owner.activity,
					owner.activity.threadId));
			// linkifyHtml receives both the span and the raw message before the span is shown.
			owner.activity.linkifyHtml(span, owner.activity.postWebView,
					owner.activity.nextPage.getPostMessage());
			owner.activity.postWebView.setText(span);
			// LinkMovementMethod makes link spans in the text respond to taps.
			owner.activity.postWebView.setMovementMethod(LinkMovementMethod
					.getInstance());

		}
		// To prepend, the current posts are appended after the new replies, and the combined list
		// replaces posts. For example, 20 new before 40 old gives 60 posts with the old top at
		// index 20.
		int lastPosition = owner.activity.nextPage.getReplyList().size();
		owner.activity.nextPage.getReplyList().addAll(owner.activity.posts);
		owner.activity.posts.clear();
		owner.activity.posts.addAll(owner.activity.nextPage.getReplyList());
		owner.activity.postAdapter.notifyDataSetChanged();

		owner.activity.pullDownView.finishRefresh(true);
		// The scroll is posted to this handler, so it runs after this message finishes.
		post(new ScrollToPositionTask(this, lastPosition));
	} else {
		com.rentano.common.AppUtils.showToast(owner.activity, "通信失败,请检查网络!", 1);
		owner.activity.postAdapter.notifyDataSetChanged();
	}

	// Pulling for an earlier page is allowed only when currentPage is above 1.
	if (owner.activity.currentPage <= 1) {
		owner.activity.pullDownView.setPullEnabled(false);
	} else {
		owner.activity.pullDownView.setPullEnabled(true);
	}

	if (owner.activity.totalPages <= owner.activity.startPage ) {
		owner.activity.pullDownView.setNoMoreData(true);
	} else {
		owner.activity.pullDownView.setNoMoreData(false);
	}
    }
}
