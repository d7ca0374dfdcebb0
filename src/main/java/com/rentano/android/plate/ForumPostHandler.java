/*
 * Drives a ForumPostActivity's post-detail screen from message codes, reading results that must
 * already sit in activity fields (threadInfo, replyResult, pageInfo, favoriteResult, likeResult,
 * selectedPost) when the message arrives. Code 14 fills the header and renders the first post's
 * HTML body. Codes 18, 29, 30 and 31 merge a page of replies into postList at different positions,
 * and codes 15 and 17 update the screen after a reply or comment. Several branches edit postList
 * and then call initDisplay, so the edits always come first.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.cache.memory.BitmapCache;
import com.rentano.common.AppUtils;
import com.rentano.data.CommentItem;
import com.rentano.data.PostItem;
import com.rentano.image.helper.HtmlImageGetter;
import com.rentano.image.helper.ImageTagHandler;

import java.util.ArrayList;

class ForumPostHandler extends Handler {
    final ForumPostActivity activity;

    ForumPostHandler(ForumPostActivity forumPostActivity) {
        activity = forumPostActivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Shows threadInfo's message and closes the screen; threadInfo must be non-null for this
        // code.
        case -14:
            activity.dismissLoadingDialog();
            AppUtils.showToast(activity, activity.threadInfo.getMessage(),
                    2);
            activity.finish();
            return;
        // Unlike code 0, the screen stays open and initDisplay runs after the toast.
        case -1:
            activity.dismissLoadingDialog();
            AppUtils.showToast(activity, "通信失败,请检查网络!",
                    Toast.LENGTH_LONG);
            activity.initDisplay();
            return;
        // Finishes the activity without calling dismissLoadingDialog, unlike code -1.
        case 0:
            AppUtils.showToast(activity,
                    "通信失败,请检查网络!", 2);
            activity.finish();
            return;
        // Only closes the dialog and shows a toast; the input text is kept for editing.
        case 12:
            activity.dismissLoadingDialog();
            AppUtils.showToast(activity,
                    "抱歉！不支持发送的内容包含特殊字符", 2);
            return;
        case 14:
            activity.loadingLayout.setVisibility(View.INVISIBLE);
            activity.currentPage = 1;
            boolean saved = false;
            activity.settings = activity.getSharedPreferences("threadInfo",
                    Context.MODE_PRIVATE);
            int savedItemCt = activity.settings.getInt("count", 0);
            // Scans tid_0 to tid_(count-1) for threadId and appends it only when absent. Example:
            // with count=3 and no match, it writes tid_3 and sets count to 4; a match at any index
            // writes nothing.
            for (int i = 0; i < savedItemCt; i++) {
                String tid = activity.settings.getString("tid_" + i, "");
                if (tid.equals(activity.threadId)) {
                    saved = true;
                    break;
                }
            }

            if (!saved) {
                SharedPreferences.Editor editor = activity.settings.edit();
                editor.putInt("count", savedItemCt + 1);
                editor.putString("tid_" + savedItemCt, activity.threadId);
                editor.commit();
            }

            activity.postSubjectText.setText(activity.threadInfo.getSubject());
            activity.forumNameText.setText(activity.threadInfo.getForumName());
            activity.titleText.setText(activity.threadInfo.getForumName());
            activity.seeCountText.setText(activity.threadInfo.getViews());
            activity.commentCountText.setText(activity.threadInfo.getReplyNum());
            activity.postNameText.setText(activity.threadInfo.getAuthor());
            activity.postTimeText.setText(activity.threadInfo.getDateline());
            activity.goodButton.setText(activity.threadInfo.getRecommendAdd());
            // An exception from getAvatarUrl or displayImage only prints a stack trace, so the
            // post body below still renders. The URL is added to loadedAvatarUrls once.
            try {
                String temp = AppUtils.getAvatarUrl(
                        activity.threadInfo.getAuthorId(), 2);
                ForumPostActivity.imageLoader.displayImage(temp, activity.avatarImage);

                if (!activity.loadedAvatarUrls.contains(temp)) {
                    activity.loadedAvatarUrls.add(temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The static BitmapCache is created on first use and shared by every ForumPostActivity
            // instance; the HtmlImageGetter below receives it.
            if (ForumPostActivity.imageCache == null) {
                ForumPostActivity.imageCache = new BitmapCache();
            }
            activity.cacheImageSizes(activity.threadInfo.getPostMessage());

            String strTemp = activity.threadInfo.getPostMessage();
            // Removes every opening anchor tag with a double-quoted href, and every closing anchor
            // tag, but keeps the link text: <a href="x">site</a> becomes site. linkifyHtml then
            // receives the original, unstripped message alongside the parsed text.
            String test = strTemp.replaceAll(
                    "<a\\s.*?href=\"([^\"]+)\"[^>]*>", "").replaceAll("</a>",
                    "");

            // Html.fromHtml calls the image getter for each img tag and the tag handler for each
            // tag it does not recognise.
            Spanned htmlStr = Html.fromHtml(test,
                    new HtmlImageGetter(activity, activity.postWebView,
                            ForumPostActivity.imageCache, null, null),
                    new ImageTagHandler(activity, activity.threadId));
            activity.linkifyHtml(htmlStr,
                    activity.postWebView,
                    activity.threadInfo.getPostMessage());
            activity.postWebView.setText(htmlStr);
            // LinkMovementMethod makes the ClickableSpans in the text respond to taps.
            activity.postWebView.setMovementMethod(LinkMovementMethod.getInstance());

            activity.linearLayout_content.setVisibility(View.VISIBLE);
            activity.loadingLayout.setVisibility(View.GONE);
            activity.pullView.setVisibility(View.VISIBLE);

            activity.dismissLoadingDialog();
            activity.initDisplay();
            return;
        // After a successful reply, if currentPage is at or past totalPages, the page is reloaded
        // with isLandlordOnly reset: replySuccload beyond page 1, refreshPostInfo on page 1. A
        // scroll to the end is queued too; otherwise nothing reloads. The reply composer is reset
        // in both cases.
        case 15:
            activity.dismissLoadingDialog();
            AppUtils.showToast(activity, activity.replyResult.getMessage(),
                    Toast.LENGTH_LONG);
            if (activity.currentPage >= activity.totalPages) {
                if (activity.currentPage > 1) {
                    activity.isLandlordOnly = false;
                    activity.currentTask = activity.new PostDataTask();
                    activity.currentTask
                            .execute(new String[] { "replySuccload" });
                } else {
                    activity.isLandlordOnly = false;
                    activity.currentTask = activity.new PostDataTask();
                    activity.currentTask
                            .execute(new String[] { "refreshPostInfo" });
                }
                // Posted, not run inline, so it executes after messages already queued on this
                // Looper; execute returns at once, so the scroll does not wait for the task's
                // results.
                post(new ForumPostScrollRunnable(this));
            }
            // Resets the static image quotas on PostThreadActivity and leaves a single
            // empty-string entry in picPaths.
            activity.recycleBitmaps();
            PostThreadActivity.maxImageCount = 7;
            PostThreadActivity.remainingImageCount = 6;
            activity.picPaths.clear();
            activity.picPaths.add("");
            PostThreadActivity.imagePaths.clear();
            activity.picAdapter.notifyDataSetChanged();
            activity.hideInputPanel();
            activity.addMoreLayout.setVisibility(View.GONE);
            activity.picScroll.setVisibility(View.GONE);
            activity.picCountText.setVisibility(View.GONE);
            activity.hasImageIcon.setVisibility(View.GONE);
            activity.inputText.setText("");
            return;
        // After a comment on selectedPost, pageLimit comes from the first existing comment's page
        // number, or 10 by default. replyCountTotal is the old comment count plus one, or 1 when
        // unknown. Example: commentNum "2" gives 3, so the comment is appended locally and the
        // count set to 3; "3" gives 4, which only updates the count; 4 or more changes nothing
        // except clearing the input.
        case 17:
            activity.dismissLoadingDialog();
            AppUtils.showToast(activity, activity.replyResult.getMessage(),
                    Toast.LENGTH_LONG);

            final int pageLimit;
            if (activity.selectedPost.getCommentList() != null
                    && activity.selectedPost.getCommentList().size() > 0) {
                String temp = activity.selectedPost.getCommentList().get(0)
                        .getPageNum();
                if (temp != null && !temp.equals("")) {
                    pageLimit = Integer.parseInt(temp);
                } else {
                    pageLimit = 10;
                }
            } else {
                pageLimit = 10;
            }
            final int replyCountTotal;
            if (activity.selectedPost.getCommentNum() != null && !activity.selectedPost.getCommentNum().equals("")) {
                replyCountTotal = Integer.parseInt(activity.selectedPost.getCommentNum()) + 1;
            } else {
                replyCountTotal = 1;
            }

            if (replyCountTotal <= 4) {
                if (replyCountTotal <= 3) {
                    CommentItem commentItem = new CommentItem();
                    commentItem.setAuthor(activity.username);
                    commentItem.setAuthorId(activity.uid);
                    commentItem.setComment(activity.inputText.getText()
                            .toString());
                    commentItem.setPosition(replyCountTotal + "");
                    commentItem.setDateline("刚刚");
                    commentItem.setPageNum(pageLimit + "");
                    commentItem.setFid(activity.forumId);
                    commentItem.setTid(activity.threadId);
                    // Counts are read from selectedPost, but the edit goes to the postList entry
                    // at selectedIndex, so both must refer to the same post.
                    ArrayList<CommentItem> commentItem3 = activity.postList.get(
                            activity.selectedIndex).getCommentList();
                    if (commentItem3 != null && commentItem3.size() > 0) {
                        commentItem3.add(commentItem);
                    } else {
                        ArrayList<CommentItem> newCommentList = new ArrayList<CommentItem>();
                        newCommentList.add(commentItem);
                        activity.postList.get(activity.selectedIndex)
                                .setCommentList(newCommentList);
                    }
                }
                activity.postList.get(activity.selectedIndex).setCommentNum(
                        replyCountTotal + "");
                activity.postList.get(activity.selectedIndex)
                        .setPageIndex("1");
                activity.initDisplay();
                activity.postListView.setSelection(activity.selectedIndex + 1);
            }
            activity.inputText.setText("");
            return;
        // Appends the next page's replies after the existing ones and redraws; no dialog is closed
        // and no selection is set.
        case 18:
            for (int i = 0; i < activity.pageInfo.getReplyList()
                    .size(); i++) {
                activity.postList.add(activity.pageInfo
                        .getReplyList().get(i));
            }
            activity.initDisplay();
            return;
        case 19:
            activity.dismissLoadingDialog();
            activity.shareButton
                    .setBackgroundResource(R.drawable.f_collecte_h);
            AppUtils.showToast(activity,
                    activity.favoriteResult.getMessage(),
                    2);
            return;
        // The favorite button image is reset only when the message contains a specific fixed text;
        // any other message leaves it as it is.
        case 24:
            activity.dismissLoadingDialog();
            AppUtils.showToast(activity,
                    activity.favoriteResult.getMessage(),
                    2);
            if (activity.favoriteResult.getMessage().contains(
                    "请登录后操作"))
                activity.shareButton
                        .setBackgroundResource(R.drawable.f_collect);
            return;
        // Marks the post as liked and raises the count shown on goodButton by one locally: text
        // "7" becomes "8" and empty text becomes "1"; non-numeric text makes parseInt throw.
        case 25:
            activity.dismissLoadingDialog();
            AppUtils.showToast(activity, activity.likeResult.getMessage(),
                    2);
            activity.isLiked = true;
            String likeCountStr = activity.goodButton.getText().toString();
            final int likeCount;
            if (likeCountStr != null && !likeCountStr.equals("")) {
                likeCount = Integer.parseInt(likeCountStr);
            } else {
                likeCount = 0;
            }
            activity.goodButton.setText(likeCount + 1 + "");
            Animation rotateAnimation = AnimationUtils
                    .loadAnimation(activity,
                            R.anim.rotate);
            activity.goodButton.startAnimation(rotateAnimation);
            return;
        case 26:
            activity.dismissLoadingDialog();
            AppUtils.showToast(activity, activity.likeResult.getMessage(),
                    2);
            if (activity.likeResult.getMessage().contains(
                    "请登录后操作"))
                activity.likeImage
                        .setImageResource(R.drawable.f_zan);
            return;
        // Hides the soft keyboard, appends the fetched page to postList via reserveList, jumps to
        // row 1, shows the page number, then closes pageDialog, which must be non-null here.
        case 29:
            activity.dismissLoadingDialog();
            activity.inputText.setFocusable(false);
            activity.inputText.setFocusableInTouchMode(true);
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput with HIDE_NOT_ALWAYS hides the keyboard unless it was shown
            // explicitly.
            if (imm.isActive()) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

            activity.reserveList = new ArrayList<PostItem>();
            for (int i = 0; i < activity.pageInfo.getReplyList().size(); i++) {
                activity.reserveList.add(activity.pageInfo
                        .getReplyList().get(i));
            }

            activity.postList.addAll(activity.reserveList);
            activity.initDisplay();
            activity.postListView.setSelection(1);

            activity.reserveList.clear();
            if (activity.currentPage >= activity.totalPages) {
                Toast.makeText(activity, "跳转至"
                        + activity.currentPage + "页", 1000).show();
            } else {
                Toast.makeText(activity, "跳转至"
                        + activity.currentPage + "页", 1000).show();
            }
            activity.pageDialog.cancel();
            activity.pageDialog.dismiss();
            return;
        // Inserts the fetched page at the front of postList. activity.currentPage elsewhere in
        // this class names the same static field that the toast below reads.
        case 30:
            activity.dismissLoadingDialog();
            activity.backupList = new ArrayList<PostItem>();
            for (int i = 0; i < activity.pageInfo.getReplyList().size(); i++) {
                activity.backupList.add(activity.pageInfo.getReplyList().get(i));
            }
            activity.postList.addAll(0, activity.backupList);
            activity.initDisplay();
            activity.postListView.setSelection(1);
            activity.backupList.clear();
            Toast.makeText(activity, "第" + ForumPostActivity.currentPage + "页",
                    1000).show();
            activity.pageDialog.cancel();
            activity.pageDialog.dismiss();
            return;
        // Replaces everything from the current page onward: it keeps the first
        // (currentPage-1)*pageSize posts and appends pageInfo's replies. Example: pageSize 10,
        // currentPage 3 and 25 posts keeps 20 and appends the new page; with 10 or fewer posts the
        // list is emptied first. An exception from subList leaves postList unchanged and skips the
        // redraw.
        case 31:
            try {
                int index = (activity.currentPage - 1)
                        * activity.pageSize;
                if (activity.postList.size() <= activity.pageSize) {
                    index = 0;
                }
                ArrayList<PostItem> tempList = new ArrayList<PostItem>(
                        activity.postList.subList(0, index));
                activity.postList.clear();
                activity.postList.addAll(tempList);
                tempList.clear();

                for (int i = 0; i < activity.pageInfo.getReplyList()
                        .size(); i++) {
                    activity.postList.add(activity.pageInfo
                            .getReplyList().get(i));
                }
                activity.initDisplay();
            } catch (Exception e) {
                return;
            }
            return;
        // Refreshes rows through the existing adapter without rebuilding the list.
        case 110:
            activity.postAdapter.notifyDataSetChanged();
            return;
        case 120:
            activity.dismissLoadingDialog();
            activity.shareButton.setBackgroundResource(R.drawable.f_collect);
            AppUtils.showToast(activity, activity.favoriteResult.getMessage(),
                    2);
            return;
        default:
            return;
        }
    }
}
