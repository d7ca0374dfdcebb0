package com.rentano.android.plate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentano.android.R;
import com.rentano.android.login.UiWait;
import com.rentano.common.Emoticons;
import com.rentano.data.CommentItem;
import com.rentano.data.PostItem;
import com.rentano.data.ThreadDetail;
import com.rentano.data.ThreadItem;
import com.rentano.frame.JsonProcess;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ForumServer;

/**
 * Reading and writing in a thread against the replacement server, logged in as xiaoming (uid 2).
 * Seed: thread 1 (fid 1012, two replies, the first with one comment), thread 3 (fid 1043, one
 * reply, no likes), thread 4 (author xiaoming, two replies by others); ten replies make a page.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadScreensTest {
	private ForumServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		server = ForumServer.start(0);
		System.setProperty("forum.server", server.baseUrl());
		if (!d_2.a().isInited()) {
			d_2.a().init(ImageLoaderConfiguration.createDefault(app));
		}
		app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
				.putString("uid", "2").putString("username", "xiaoming").commit();
		// the page counters are static, as in the app
		ForumPostActivity.currentPage = 1;
		ForumPostActivity.loadedPage = 1;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private ForumPostActivity openThread(String fid, String tid) throws InterruptedException {
		Intent i = new Intent(app, ForumPostActivity.class).putExtra("fid", fid).putExtra("tid", tid);
		ForumPostActivity a = Robolectric.buildActivity(ForumPostActivity.class, i).setup().get();
		UiWait.until(() -> a.postAdapter != null);
		return a;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int resId(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void threadShowsFirstPostAndFloorsAndPageTwoOnPullUp() throws Exception {
		for (int i = 3; i <= 12; i++) {
			JsonProcess.sendReply("1", "回复" + i, "3", new StringBuffer());
		}
		ForumPostActivity a = openThread("1012", "1");

		assertEquals("襄阳古城墙夜景", a.postSubjectText.getText().toString());
		assertEquals("今日襄阳", a.forumNameText.getText().toString());
		assertTrue(a.postWebView.getText().toString().contains("昨晚在古城墙上拍的夜景"));
		assertEquals(10, a.postAdapter.getCount());
		View first = a.postAdapter.getView(0, null, a.postListView);
		assertEquals("沙发", text(first, R.id.post_num));
		assertEquals("城墙夜景真美！", text(first, R.id.post_message_1));

		a.pullView.onPullUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0), -40);
		UiWait.until(() -> a.postList.size() > 10);

		assertEquals(12, a.postAdapter.getCount());
		View last = a.postAdapter.getView(11, null, a.postListView);
		assertEquals("13层", text(last, R.id.post_num));
		assertEquals("回复12", text(last, R.id.post_message_1));
	}

	@Test
	public void authorFilterKeepsOnlyTheAuthorsPosts() throws Exception {
		JsonProcess.sendReply("4", "楼主补充一句", "2", new StringBuffer());
		ForumPostActivity a = openThread("1138", "4");
		assertEquals(3, a.postAdapter.getCount());

		a.findViewById(R.id.forum_more).performClick();
		a.loadingDialog.findViewById(R.id.look_post_layout).performClick();

		assertEquals(1, a.postAdapter.getCount());
		View row = a.postAdapter.getView(0, null, a.postListView);
		assertEquals("xiaoming", text(row, R.id.post_name));
		assertEquals("楼主补充一句", text(row, R.id.post_message_1));
	}

	@Test
	public void commentAddedShowsInTheCommentList() throws Exception {
		String pid = JsonProcess.getThreadDetail("", "1", "1", true).getReplyList().get(0).getPid();
		for (int i = 1; i <= 3; i++) {
			JsonProcess.setPostComment("1", pid, "4", "点评" + i);
		}
		ForumPostActivity a = openThread("1012", "1");
		// four comments: the row offers the rest, which opens the comment screen
		a.postAdapter.getView(0, null, a.postListView).findViewById(R.id.more_buttom_layout).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), started.getComponent().getClassName());
		CommentListActivity c = Robolectric.buildActivity(CommentListActivity.class, started).setup().get();
		UiWait.until(() -> c.commentList != null);
		assertEquals(4, c.commentList.size());

		c.findViewById(R.id.btn_comment).performClick();
		c.inputText.setText("说得好");
		c.findViewById(R.id.input_button).performClick();
		UiWait.until(() -> c.commentList.size() == 5);

		assertEquals(5, c.commentAdapter.getCount());
		assertEquals("说得好", ((CommentItem) c.commentList.get(4)).getComment());
		ArrayList onServer = JsonProcess.getPostComment("1", pid, "1");
		assertEquals("说得好", ((CommentItem) onServer.get(0)).getComment());
	}

	@Test
	public void favouriteThenUnfavouriteFlipsIconAndServerList() throws Exception {
		ForumPostActivity a = openThread("1043", "3");

		a.shareButton.performClick();
		UiWait.until(() -> a.isFavorite);
		assertEquals(R.drawable.f_collecte_h, resId(a.shareButton));
		assertTrue(favouriteTids().contains("3"));

		a.shareButton.performClick();
		UiWait.until(() -> !a.isFavorite);
		assertEquals(R.drawable.f_collect, resId(a.shareButton));
		assertFalse(favouriteTids().contains("3"));
	}

	private static List<String> favouriteTids() {
		List<String> tids = new ArrayList<>();
		for (Object o : JsonProcess.getMyFavList("thread", null, null, "2", "1")) {
			tids.add(((ThreadItem) o).getTid());
		}
		return tids;
	}

	@Test
	public void likeRaisesTheCount() throws Exception {
		ForumPostActivity a = openThread("1043", "3");
		assertEquals("0", a.goodButton.getText().toString());

		a.findViewById(R.id.index_sees).performClick();
		UiWait.until(() -> a.isLiked);

		assertEquals("1", a.goodButton.getText().toString());
		assertEquals("1", JsonProcess.getThreadDetail("", "3", "1", true).getRecommendAdd());
	}

	@Test
	public void replyWithTextShowsAtTheEndOfTheThread() throws Exception {
		ForumPostActivity a = openThread("1043", "3");
		assertEquals(1, a.postAdapter.getCount());

		a.findViewById(R.id.index_comments).performClick();
		assertEquals(View.VISIBLE, a.inputBar.getVisibility());
		a.inputText.setText("我也想去骑车");
		a.findViewById(R.id.input_button).performClick();
		UiWait.until(() -> a.postAdapter.getCount() == 2);

		View row = a.postAdapter.getView(1, null, a.postListView);
		assertEquals("xiaoming", text(row, R.id.post_name));
		assertEquals("我也想去骑车", text(row, R.id.post_message_1));
		assertEquals("", a.inputText.getText().toString());
	}

	/** Opens the new-thread screen the way the forum's thread list does (its post button). */
	private PostThreadActivity openNewThread() throws InterruptedException {
		Intent i = new Intent(app, ForumThreadListActivity.class).putExtra("fid", "1043").putExtra("list_title", "孔明杂谈");
		ForumThreadListActivity list = Robolectric.buildActivity(ForumThreadListActivity.class, i).setup().get();
		list.findViewById(R.id.img_post).performClick();
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals("1043", started.getStringExtra("selpost_fid"));
		return Robolectric.buildActivity(PostThreadActivity.class, started).setup().get();
	}

	private static String firstSubject(String fid) {
		return ((ThreadItem) JsonProcess.getForumListByFid(fid, "", "", "1").get(0)).getSubject();
	}

	@Test
	public void newThreadWithEmoticonAppearsFirstInItsForum() throws Exception {
		PostThreadActivity p = openNewThread();
		p.subjectEdit.setText("骑行约起");
		p.contentEdit.setText("周末一起骑车");
		p.contentEdit.setSelection(p.contentEdit.length());
		GridView firstEmojiPage = (GridView) p.expressionPages.get(0);
		firstEmojiPage.performItemClick(null, 0, 0);
		assertEquals("周末一起骑车" + Emoticons.emoticonLabels[0], p.contentEdit.getText().toString());

		p.findViewById(R.id.post_bt_new_bg).performClick();
		UiWait.until(p::isFinishing);

		assertTrue(p.isFinishing());
		ThreadItem newest = (ThreadItem) JsonProcess.getForumListByFid("1043", "", "", "1").get(0);
		assertEquals("骑行约起", newest.getSubject());
		ThreadDetail t = JsonProcess.getThreadDetail("", newest.getTid(), "1", true);
		assertEquals("周末一起骑车" + Emoticons.emoticonCodes[0], t.getPostMessage());
	}

	@Test
	public void emptySubjectIsRefused() throws Exception {
		PostThreadActivity p = openNewThread();
		p.contentEdit.setText("没有标题的内容");

		assertFalse(p.canPost);
		p.findViewById(R.id.post_bt_new_bg).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(p.isFinishing());
		assertEquals("周末去哪儿玩？", firstSubject("1043"));
	}

	@Test
	public void friendPickerReturnsTheCheckedFriends() throws Exception {
		ForumPostActivity a = openThread("1043", "3");
		a.findViewById(R.id.index_comments).performClick();
		a.findViewById(R.id.at_image).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(PushAtFriendsActivity.class.getName(), started.getComponent().getClassName());

		PushAtFriendsActivity f = Robolectric.buildActivity(PushAtFriendsActivity.class, started).setup().get();
		UiWait.until(() -> f.friendsAdapter != null);
		assertEquals(3, f.friendsAdapter.getCount());
		f.friendsAdapter.getView(0, null, f.friendListView).performClick();
		f.friendsAdapter.getView(2, null, f.friendListView).performClick();
		assertEquals("完成(2/5)", ((TextView) f.findViewById(R.id.at_submit)).getText().toString());
		f.findViewById(R.id.at_submit).performClick();

		assertTrue(f.isFinishing());
		Intent result = shadowOf(f).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
		String first = " @" + f.friends.get(0).getFusername() + " ";
		String third = " @" + f.friends.get(2).getFusername() + " ";
		List picked = (List) result.getExtras().get("sendAtFd");
		assertEquals(2, picked.size());
		assertTrue(picked.contains(first) && picked.contains(third));

		shadowOf(a).receiveResult(started, Activity.RESULT_OK, result);
		String typed = ((EditText) a.findViewById(R.id.input_text)).getText().toString();
		assertTrue(typed, typed.contains(first) && typed.contains(third));
	}
}
