/*
 * Applies the results of forum-thread operations on the UI thread, selected by the message's what
 * code. It reads data that earlier work has stored on the activity: threadPage, nextPage,
 * replyResult, likeResult and threadResult. Code 14 fills the thread header and body, records the
 * thread id in preferences and scrolls to a requested post. Codes 15 and 17 finish a reply or a
 * comment, 18 and 31 merge a fetched page into posts, and 25 counts a like. The remaining codes
 * show a toast and may close the screen.
 */
package com.rentano.android.plate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.cache.memory.BitmapCache;
import com.rentano.common.AppUtils;
import com.rentano.data.CommentItem;
import com.rentano.data.PostItem;
import com.rentano.image.helper.HtmlImageGetter;
import com.rentano.image.helper.ImageTagHandler;

import java.util.ArrayList;

class PushForumPostHandler extends Handler {

	final PushForumPostActivity activity;
	
	PushForumPostHandler(PushForumPostActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		int replyNum;
		switch (msg.what) {
		// On a network failure the dialog is dismissed and the current data is redrawn, while the
		// screen stays open.
		case -1:
			activity.dismissDialog();
			AppUtils.showToast(activity, "通信失败,请检查网络!", Toast.LENGTH_LONG);
			activity.initDisplay();
			break;
		// Shows the server's message from threadPage and closes the screen.
		case -14:
			activity.dismissDialog();
			AppUtils.showToast(activity, activity.threadPage.getMessage(), 2);
			activity.finish();
			break;
		// Closes the screen after a network toast; unlike -1 and -14, it does not call
		// dismissDialog first.
		case 0:
			AppUtils.showToast(activity, "通信失败,请检查网络!", 2);
			activity.finish();
			break;
		// Only dismisses the dialog and shows a toast saying the content contains unsupported
		// special characters.
		case 11:
			activity.dismissDialog();
			AppUtils.showToast(activity, "抱歉！不支持发送的内容包含特殊字符", 2);
			break;
		case 14:
			// Without a target post position, the thread is treated as starting at page 1.
			if (activity.positionArg == null || activity.positionArg.equals("")) {
				activity.currentPage = 1;
			}
			activity.sharedPrefs = activity.getSharedPreferences("threadInfo",
					Context.MODE_PRIVATE);
			// Visited thread ids are stored in threadInfo as tid_0 up to tid_(count-1). The loop
			// searches them, and a new id is written at index count; for example, count 3 with no
			// match writes tid_3 and sets count to 4.
			int tdCount = activity.sharedPrefs.getInt("count", 0);
			String fidPrefix = "tid_";
			boolean isTid = false;
			for (int i = 0; i < tdCount; i++) {
				if (activity.sharedPrefs.getString(fidPrefix + i, "").equals(activity.threadId)) {
					isTid = true;
					break;
				}
			}
			if (!isTid) {
				SharedPreferences.Editor editor = activity.sharedPrefs.edit();
				editor.putInt("count", tdCount + 1);
				editor.putString(fidPrefix + tdCount, activity.threadId);
				editor.commit();
			}
			// The subject is taken from titleArg, replacing whatever the loaded page held, before
			// it is shown.
			activity.threadPage.setSubject(activity.titleArg);
			activity.guideLayout.setVisibility(View.VISIBLE);
			activity.subjectView.setText(activity.threadPage.getSubject());
			activity.forumNameView.setText(activity.threadPage.getForumName());
			activity.titleView.setText(activity.threadPage.getForumName());
			activity.seeCountView.setText(activity.threadPage.getViews());
			activity.commentCountView.setText(activity.threadPage.getReplyNum());
			activity.postNameView.setText(activity.threadPage.getAuthor());
			activity.timeView.setText(activity.threadPage.getDateline());
			activity.goodButton.setText(activity.threadPage.getRecommendAdd());
			// A failure to load the avatar is printed and ignored, so the rest of the header still
			// fills in.
			try {
				PushForumPostActivity.imageLoader.displayImage(AppUtils
						.getAvatarUrl(activity.threadPage.getAuthorId(), 2),
						activity.avatarImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (activity.threadPage.getPostMessage() != null
					&& !activity.threadPage.getPostMessage().equals("")) {
				// The image cache is a static field on ForumPostActivity and is created lazily
				// here, so it is shared with that screen.
				if (ForumPostActivity.imageCache == null) {
					ForumPostActivity.imageCache = new BitmapCache();
				}
				activity.collectImageUrls(activity.threadPage.getPostMessage());
				HtmlImageGetter imgGetter = new HtmlImageGetter(activity,
						activity.postWebView, ForumPostActivity.imageCache, null, null);
				ImageTagHandler imgTagHandler = new ImageTagHandler(activity,
						activity.threadId);
				String text = activity.threadPage.getPostMessage();
				// Opening anchor tags with an href, and closing tags, are stripped so that their
				// inner text remains before parsing. The unmodified message is then passed to
				// linkifyHtml alongside the parsed text.
				text = text.replaceAll("<a\\s.*?href=\"([^\"]+)\"[^>]*>", "");
				text = text.replaceAll("</a>", "");
				Spanned html = Html.fromHtml(
						text, imgGetter, imgTagHandler);
				activity.linkifyHtml(html, activity.postWebView, activity.threadPage.getPostMessage());
				activity.postWebView.setText(html);
				activity.postWebView.setMovementMethod(LinkMovementMethod
						.getInstance());
			}
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.inputBar.setVisibility(View.VISIBLE);
			activity.dismissDialog();
			activity.initDisplay();
			// Pulling is enabled only when currentPage is above 1.
			if (activity.currentPage <= 1) {
				activity.pullDownView.setPullEnabled(false);
			} else {
				activity.pullDownView.setPullEnabled(true);
			}
			if (activity.positionArg != null && !activity.positionArg.equals("")) {
				// The first post whose position matches positionArg is selected at row i + 1; for
				// example, post index 4 selects row 5.
				for (int i = 0; i < activity.posts.size(); i++) {
					if (activity.positionArg.equals(activity.posts.get(i).getPosition())) {
						activity.postList.setSelection(i + 1);
						break;
					}
				}
			}
			break;
		case 15:
			activity.dismissDialog();
			AppUtils.showToast(activity, activity.replyResult.getMessage(),
					Toast.LENGTH_LONG);
			// The thread is reloaded only when the reply was made on the last page. The
			// scroll-to-bottom runnable is posted to this handler, so it runs after the current
			// message is handled.
			if (activity.currentPage == activity.totalPages) {
				activity.isFiltered = false;
				activity.loadTask = activity.new ThreadLoadTask();
				activity.loadTask.execute(new String[] { "replySuccload" });
				post(new ScrollToBottomRunnable(this));
			}
			// The reply composer is then reset. Bitmaps are recycled, and PostThreadActivity's
			// static counters are set back to 7 and 6. Both path lists are cleared, with one empty
			// entry re-added to activity.imagePaths, and the image panels are hidden.
			activity.recycleBitmaps();
			PostThreadActivity.maxImageCount = 7;
			PostThreadActivity.remainingImageCount = 6;
			activity.imagePaths.clear();
			activity.imagePaths.add("");
			PostThreadActivity.imagePaths.clear();
			activity.imageAdapter.notifyDataSetChanged();
			activity.hideEmoticonPanel();
			activity.addMoreLayout.setVisibility(View.GONE);
			activity.imageScroll.setVisibility(View.GONE);
			activity.imgCountView.setVisibility(View.GONE);
			activity.hasImageIcon.setVisibility(View.GONE);
			activity.inputText.setText("");
			break;
		case 18:
			// Appends every reply in nextPage to the end of posts and redraws.
			for (int i = 0; i < activity.nextPage.getReplyList().size(); i++) {
				activity.posts.add(activity.nextPage.getReplyList().get(i));
			}
			activity.initDisplay();
			break;
		case 17:
			activity.dismissDialog();
			AppUtils.showToast(activity, activity.replyResult.getMessage(),
					Toast.LENGTH_LONG);
			// pageOffset is used as the index into posts of the post that receives the new
			// comment.
			int pos = activity.pageOffset;
			int page;
			// The comment's page number is copied from the first existing comment, and defaults to
			// 10 when there are no comments or the value is blank.
			if (activity.currentPost.getCommentList() == null
					|| activity.currentPost.getCommentList().size() <= 0) {
				page = 10;
			} else {
				String pageStr = activity.currentPost.getCommentList().get(0).getPageNum();
				if (pageStr == null || pageStr.equals("")) {
					page = 10;
				} else {
					page = Integer.parseInt(pageStr);
				}
			}
			// replyNum is the post's new comment total: a blank count counts as 0, so "2" becomes
			// 3.
			if (activity.currentPost.getCommentNum() == null
					|| activity.currentPost.getCommentNum().equals("")) {
				replyNum = 1;
			} else {
				replyNum = Integer.parseInt(activity.currentPost.getCommentNum()) + 1;
			}
			// Comments are added locally only up to the third. The fourth only updates the count
			// and redraws. From the fifth on, the post is left unchanged and only the input is
			// cleared.
			if (replyNum <= 4) {
				if (replyNum <= 3) {
					CommentItem cmtItem = new CommentItem();
					cmtItem.setAuthor(activity.username);
					cmtItem.setAuthorId(activity.userId);
					cmtItem.setComment(activity.inputText.getText()
							.toString());
					cmtItem.setPosition(replyNum + "");
					// The dateline is a fixed label shown instead of a timestamp.
					cmtItem.setDateline("刚刚");
					cmtItem.setPageNum(page + "");
					cmtItem.setTargetId(activity.commentTargetId);
					cmtItem.setTid(activity.threadId);
					ArrayList<CommentItem> cmts = activity.posts
							.get(pos).getCommentList();
					// A null or empty comment list is replaced by a new list holding just this
					// comment.
					if (cmts != null && cmts.size() > 0) {
						cmts.add(cmtItem);
					} else {
						ArrayList<CommentItem> list = new ArrayList<CommentItem>();
						list.add(cmtItem);
						activity.posts.get(pos).setCommentList(list);
					}
				}
				activity.posts.get(pos).setCommentNum(replyNum + "");
				activity.posts.get(pos).setComment("1");
				activity.initDisplay();
				activity.postList.setSelection(pos + 1);
			}
			activity.inputText.setText("");
			break;
		// Codes 19 and 24 only show threadResult's message, and code 26 only shows likeResult's
		// message.
		case 19:
			activity.dismissDialog();
			AppUtils.showToast(activity, activity.threadResult.getMessage(),
					2);
			break;
		case 24:
			activity.dismissDialog();
			AppUtils.showToast(activity, activity.threadResult.getMessage(),
					2);
			break;
		case 25:
			activity.dismissDialog();
			AppUtils.showToast(activity, activity.likeResult.getMessage(), 2);
			activity.liked = true;
			// Increments the like count shown on goodButton, treating blank as 0 (so "7" becomes
			// "8"), then plays the rotate animation.
			String txt = activity.goodButton.getText().toString();
			int num;
			if (txt == null || txt.equals("")) {
				num = 0;
			} else {
				num = Integer.parseInt(txt);
			}
			activity.goodButton.setText((num + 1) + "");
			Animation ani = AnimationUtils.loadAnimation(activity, R.anim.rotate);
			activity.goodButton.startAnimation(ani);
			break;
		case 26:
			activity.dismissDialog();
			AppUtils.showToast(activity, activity.likeResult.getMessage(),
					2);
			break;
		case 31:
			try {
				// Keeps the first (currentPage - firstPage) * pageSize posts and appends
				// nextPage's replies after them, replacing whatever followed. For example,
				// currentPage 3, firstPage 1 and pageSize 10 keeps 20 posts. Exceptions are caught
				// and ignored; for example, subList throws when curSize exceeds posts.size().
				int curSize = (activity.currentPage - activity.firstPage)
						* activity.pageSize;
				ArrayList<PostItem> tmpPosts = new ArrayList<PostItem>(
						activity.posts.subList(0, curSize));
				activity.posts.clear();
				activity.posts.addAll(tmpPosts);
				tmpPosts.clear();
				for (int i = 0; i < activity.nextPage.getReplyList().size(); i++) {
					activity.posts.add(activity.nextPage
							.getReplyList().get(i));
				}
				activity.initDisplay();
			} catch (Exception e) {
			}
			break;
		}
	}
}
