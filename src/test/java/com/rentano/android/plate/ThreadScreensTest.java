/*
 * Drives the thread screens under Robolectric against a fresh ForumServer for each test, checking
 * both what the screens show and, through JsonProcess, what the server then holds. setUp points
 * the app at the server, initialises the shared ImageLoader if needed, stores the login
 * preferences and resets the static page counters of ForumPostActivity. Most tests first seed
 * replies or comments directly through JsonProcess, then build a screen from an intent and wait
 * with UiWait for its background load. A screen that starts another one is not launched by
 * Robolectric: the test takes the started intent from the shadow, builds the next activity from
 * it, and passes results back with receiveResult.
 */
package com.rentano.android.plate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentano.android.ImagePagerActivity;
import com.rentano.android.R;
import com.rentano.android.SelectPicActivity;
import com.rentano.android.login.UiWait;
import com.rentano.android.myself.TabMyHomeActivity;
import com.rentano.common.AppConfig;
import com.rentano.common.Emoticons;
import com.rentano.data.CommentItem;
import com.rentano.data.PostItem;
import com.rentano.data.ThreadDetail;
import com.rentano.data.ThreadItem;
import com.rentano.data.UserInfo;
import com.rentano.frame.JsonProcess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import server.ForumServer;

/**
 * Reading and writing in a thread against the replacement server, logged in as xiaoming (uid 2).
 * Seed: thread 1 (fid 1012, two replies, the first with one comment), thread 3 (fid 1043, one
 * reply, no likes), thread 4 (author xiaoming, two replies by others); ten replies make a page.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadScreensTest {
	private ForumServer server;
	/**
	 * The application context, used for building intents, reading preferences and locating the
	 * cache directory.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		server = ForumServer.start(0);
		System.setProperty("forum.server", server.baseUrl());
		// ImageLoader is a process-wide singleton that stays initialised from one test to the
		// next, so init runs only the first time.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
		// commit writes synchronously, so the uid and username are in the loginInfo preferences
		// before any activity is built.
		app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
				.putString("uid", "2").putString("username", "xiaoming").commit();
		// the page counters are static, as in the app
		ForumPostActivity.currentPage = 1;
		// Without this reset, a test that loaded page two would leave the next test's thread
		// screen starting past page one.
		ForumPostActivity.loadedPage = 1;
	}

	@After
	public void tearDown() throws InterruptedException {
		// Settling comes before stop so the server is still up for any work the screens have left
		// pending.
		UiWait.settle();
		server.stop();
	}

	/**
	 * postAdapter becoming non-null marks the end of the first page load; the test waits for
	 * nothing else.
	 */
	private ForumPostActivity openThread(String fid, String tid) throws InterruptedException {
		Intent i = new Intent(app, ForumPostActivity.class).putExtra("fid", fid).putExtra("tid", tid);
		ForumPostActivity a = Robolectric.buildActivity(ForumPostActivity.class, i).setup().get();
		UiWait.until(() -> a.postAdapter != null);
		return a;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id the view's background drawable was created from, which tells the two
	 * favourite icons apart.
	 */
	private static int resId(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void threadShowsFirstPostAndFloorsAndPageTwoOnPullUp() throws Exception {
		// Ten more replies from uid 3 take thread 1 from two to twelve replies: ten on page one
		// and two on page two.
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

		// A negative distance of -40 is the upward drag that asks for the next page of replies.
		a.pullView.onPullUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0), -40);
		UiWait.until(() -> a.postList.size() > 10);

		assertEquals(12, a.postAdapter.getCount());
		View last = a.postAdapter.getView(11, null, a.postListView);
		// The first post is floor 1 and replies start at floor 2, so reply index 11 is floor 13;
		// it is 回复12 because the two seeded replies come before 回复3 through 回复12.
		assertEquals("13层", text(last, R.id.post_num));
		assertEquals("回复12", text(last, R.id.post_message_1));
	}

	@Test
	public void authorFilterKeepsOnlyTheAuthorsPosts() throws Exception {
		// Thread 4 is authored by uid 2, the logged-in user, so this reply joins the author's own
		// posts; with the two replies by others the thread has three rows.
		JsonProcess.sendReply("4", "楼主补充一句", "2", new StringBuffer());
		ForumPostActivity a = openThread("1138", "4");
		assertEquals(3, a.postAdapter.getCount());

		// The more button opens the dialog held in loadingDialog, whose look_post_layout entry
		// filters the list down to the author's posts.
		a.findViewById(R.id.forum_more).performClick();
		a.loadingDialog.findViewById(R.id.look_post_layout).performClick();

		assertEquals(1, a.postAdapter.getCount());
		View row = a.postAdapter.getView(0, null, a.postListView);
		assertEquals("xiaoming", text(row, R.id.post_name));
		assertEquals("楼主补充一句", text(row, R.id.post_message_1));
	}

	@Test
	public void commentAddedShowsInTheCommentList() throws Exception {
		// The first reply on page 1 of thread 1 carries the one seeded comment; three more from
		// uid 4 bring it to four.
		String pid = JsonProcess.getThreadDetail("", "1", "1", true).getReplyList().get(0).getPid();
		for (int i = 1; i <= 3; i++) {
			JsonProcess.setPostComment("1", pid, "4", "点评" + i);
		}
		ForumPostActivity a = openThread("1012", "1");
		// four comments: the row offers the rest, which opens the comment screen
		a.postAdapter.getView(0, null, a.postListView).findViewById(R.id.more_buttom_layout).performClick();
		// getNextStartedActivity removes the intent it returns, so each started screen can be read
		// only once.
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), started.getComponent().getClassName());
		CommentListActivity c = Robolectric.buildActivity(CommentListActivity.class, started).setup().get();
		UiWait.until(() -> c.commentList != null);
		assertEquals(4, c.commentList.size());

		// btn_comment opens the input, and input_button sends what inputText holds.
		c.findViewById(R.id.btn_comment).performClick();
		c.inputText.setText("说得好");
		c.findViewById(R.id.input_button).performClick();
		UiWait.until(() -> c.commentList.size() == 5);

		assertEquals(5, c.commentAdapter.getCount());
		// Locally the new comment is appended at index 4, while page 1 from the server returns it
		// first at index 0.
		assertEquals("说得好", ((CommentItem) c.commentList.get(4)).getComment());
		ArrayList onServer = JsonProcess.getPostComment("1", pid, "1");
		assertEquals("说得好", ((CommentItem) onServer.get(0)).getComment());

		// five comments fill the first page: nothing more to load
		CommentListActivity again = Robolectric.buildActivity(CommentListActivity.class, started).setup().get();
		UiWait.waitFor(() -> again.getString(R.string.no_more_to_load).equals(again.loadMoreText.getText().toString()));
	}

	@Test
	public void pageOfRepliesNumbersItsFloorsFromThePageSize() throws Exception {
		// Twenty-five more replies plus the two seeded ones give thread 1 twenty-seven replies,
		// enough for a third page.
		for (int i = 1; i <= 25; i++) {
			JsonProcess.sendReply("1", "回复" + i, "3", new StringBuffer());
		}
		ThreadDetail thread = JsonProcess.getThreadDetail("", "1", "1", true);
		// Passes the thread detail itself as an extra and the page number as the string "3"; page
		// 3 starts at reply (3 - 1) * 10 + 1 = 21.
		Intent third = new Intent(app, ReplyPageListActivity.class).putExtra("replyListDatas", thread).putExtra("page", "3");
		ReplyPageListActivity r = Robolectric.buildActivity(ReplyPageListActivity.class, third).setup().get();
		UiWait.waitFor(() -> r.replyAdapter != null && r.replyAdapter.getCount() > 0);
		// ten replies a page
		assertEquals("21楼", text(r.replyAdapter.getView(0, null, r.replyListView), R.id.post_num));
	}

	@Test
	public void favouriteThenUnfavouriteFlipsIconAndServerList() throws Exception {
		// Seeded thread 3 starts with no favourite and no likes.
		ForumPostActivity a = openThread("1043", "3");

		// shareButton works as the favourite toggle, and isFavorite flips only after the server
		// has answered.
		a.shareButton.performClick();
		UiWait.until(() -> a.isFavorite);
		// The icon changes between f_collect and f_collecte_h, and resId reads which one the
		// background was built from.
		assertEquals(R.drawable.f_collecte_h, resId(a.shareButton));
		assertTrue(favouriteTids().contains("3"));

		a.shareButton.performClick();
		UiWait.until(() -> !a.isFavorite);
		assertEquals(R.drawable.f_collect, resId(a.shareButton));
		assertFalse(favouriteTids().contains("3"));
	}

	/**
	 * Reads only page 1 of uid 2's thread favourites, which is enough because the seeded user has
	 * no others.
	 */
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

		// index_sees is the like control, and goodButton shows the like count.
		a.findViewById(R.id.index_sees).performClick();
		UiWait.until(() -> a.isLiked);

		assertEquals("1", a.goodButton.getText().toString());
		// The server's recommend count confirms that the like was stored and not only shown on
		// screen.
		assertEquals("1", JsonProcess.getThreadDetail("", "3", "1", true).getRecommendAdd());
	}

	@Test
	public void shareSendsTheSubjectWithTheThreadAddressOnce() throws Exception {
		ForumPostActivity a = openThread("1043", "3");
		a.findViewById(R.id.index_shares).performClick();
		// The started activity is a chooser, which wraps the send intent in EXTRA_INTENT.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String text = send.getStringExtra(Intent.EXTRA_TEXT), address = "http://app.forum.example/thread-3-1-1.html";
		assertTrue(text.startsWith(a.threadInfo.getSubject()));
		assertTrue(text.endsWith(address));
		// Matching first and last positions mean the address occurs exactly once in the shared
		// text.
		assertEquals(text.indexOf(address), text.lastIndexOf(address));
	}

	@Test
	public void replyWithTextShowsAtTheEndOfTheThread() throws Exception {
		ForumPostActivity a = openThread("1043", "3");
		assertEquals(1, a.postAdapter.getCount());

		// index_comments reveals the input bar that the send below uses.
		a.findViewById(R.id.index_comments).performClick();
		assertEquals(View.VISIBLE, a.inputBar.getVisibility());
		// the smiley panel puts its label in; the server sends the forum's smiley image back
		a.inputText.setText("我也想去骑车" + Emoticons.emoticonLabels[1]);
		a.findViewById(R.id.input_button).performClick();
		UiWait.until(() -> a.postAdapter.getCount() == 2);

		View row = a.postAdapter.getView(1, null, a.postListView);
		assertEquals("xiaoming", text(row, R.id.post_name));
		assertEquals("我也想去骑车\uFFFC", text(row, R.id.post_message_1));
		Spanned message = (Spanned) ((TextView) row.findViewById(R.id.post_message_1)).getText();
		ImageSpan[] smileys = message.getSpans(0, message.length(), ImageSpan.class);
		assertEquals(1, smileys.length);
		// Emoticon label 1 comes back drawn from the baby_chou drawable.
		assertEquals(R.drawable.baby_chou, shadowOf(smileys[0].getDrawable()).getCreatedFromResId());
		// The input is emptied after a reply is sent.
		assertEquals("", a.inputText.getText().toString());
	}

	/** Opens the new-thread screen the way the forum's thread list does (its post button). */
	private PostThreadActivity openNewThread() throws InterruptedException {
		// Goes through the thread list so the new-thread screen receives the same extras the app
		// gives it, including the fid as selpost_fid.
		Intent i = new Intent(app, ForumThreadListActivity.class).putExtra("fid", "1043").putExtra("list_title", "孔明杂谈");
		ForumThreadListActivity list = Robolectric.buildActivity(ForumThreadListActivity.class, i).setup().get();
		list.findViewById(R.id.img_post).performClick();
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals("1043", started.getStringExtra("selpost_fid"));
		return Robolectric.buildActivity(PostThreadActivity.class, started).setup().get();
	}

	/**
	 * Returns the subject of the first thread on page 1 of the forum's thread list.
	 */
	private static String firstSubject(String fid) {
		return ((ThreadItem) JsonProcess.getForumListByFid(fid, "", "", "1").get(0)).getSubject();
	}

	@Test
	public void newThreadWithEmoticonAppearsFirstInItsForum() throws Exception {
		PostThreadActivity p = openNewThread();
		p.subjectEdit.setText("骑行约起");
		p.contentEdit.setText("周末一起骑车");
		// The selection is moved to the end so that the emoticon label lands after the typed text.
		p.contentEdit.setSelection(p.contentEdit.length());
		GridView firstEmojiPage = (GridView) p.expressionPages.get(0);
		// Clicks position 0 on the first emoticon page, which inserts emoticonLabels[0].
		firstEmojiPage.performItemClick(null, 0, 0);
		assertEquals("周末一起骑车" + Emoticons.emoticonLabels[0], p.contentEdit.getText().toString());

		p.findViewById(R.id.post_bt_new_bg).performClick();
		// The screen finishes only after the post has gone through.
		UiWait.until(p::isFinishing);

		assertTrue(p.isFinishing());
		ThreadItem newest = (ThreadItem) JsonProcess.getForumListByFid("1043", "", "", "1").get(0);
		assertEquals("骑行约起", newest.getSubject());
		ThreadDetail t = JsonProcess.getThreadDetail("", newest.getTid(), "1", true);
		// The stored message holds an img tag for the smiley's image address in place of the
		// label.
		assertEquals("周末一起骑车<img src=\"http://app.forum.example/static/image/smiley/qzone/bs.gif\" />", t.getPostMessage());
	}

	@Test
	public void emptySubjectIsRefused() throws Exception {
		PostThreadActivity p = openNewThread();
		p.contentEdit.setText("没有标题的内容");

		// An empty subject leaves canPost false before any click.
		assertFalse(p.canPost);
		p.findViewById(R.id.post_bt_new_bg).performClick();
		// Running the main looper's pending tasks gives any queued send a chance to run before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(p.isFinishing());
		// The forum's first thread is still the seeded one, so nothing was posted.
		assertEquals("周末去哪儿玩？", firstSubject("1043"));
	}

	@Test
	public void friendPickerReturnsTheCheckedFriends() throws Exception {
		ForumPostActivity a = openThread("1043", "3");
		a.findViewById(R.id.index_comments).performClick();
		// at_image opens the friend picker, which is started for a result.
		a.findViewById(R.id.at_image).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(PushAtFriendsActivity.class.getName(), started.getComponent().getClassName());

		PushAtFriendsActivity f = Robolectric.buildActivity(PushAtFriendsActivity.class, started).setup().get();
		UiWait.until(() -> f.friendsAdapter != null);
		assertEquals(3, f.friendsAdapter.getCount());
		f.friendsAdapter.getView(0, null, f.friendListView).performClick();
		f.friendsAdapter.getView(2, null, f.friendListView).performClick();
		// The label counts the two rows checked so far.
		assertEquals("完成(2/5)", ((TextView) f.findViewById(R.id.at_submit)).getText().toString());
		f.findViewById(R.id.at_submit).performClick();

		assertTrue(f.isFinishing());
		Intent result = shadowOf(f).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
		// Each pick is returned as a space, "@", the friend's name and another space.
		String first = " @" + f.friends.get(0).getFusername() + " ";
		String third = " @" + f.friends.get(2).getFusername() + " ";
		List picked = (List) result.getExtras().get("sendAtFd");
		assertEquals(2, picked.size());
		assertTrue(picked.contains(first) && picked.contains(third));

		// Handing the picker's result back to the thread screen adds the picked names to its input
		// text.
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, result);
		String typed = ((EditText) a.findViewById(R.id.input_text)).getText().toString();
		assertTrue(typed, typed.contains(first) && typed.contains(third));
	}

	@Test
	public void emojiTabOneKeepsTheFirstPageWorking() throws Exception {
		ForumPostActivity a = openThread("1043", "3");
		a.findViewById(R.id.index_comments).performClick();
		a.findViewById(R.id.input_image).performClick();
		// Idling 100 ms lets the panel the input image opens finish laying out before the tab is
		// pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// the 表情一 tab rebuilds the page list to one page under the live pager
		a.findViewById(R.id.img_01).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		// After the rebuild the pager holds a single page, and its grid must still respond to item
		// clicks.
		assertEquals(1, pager.getChildCount());
		((GridView) pager.getChildAt(0)).performItemClick(null, 0, 0);
		assertEquals(Emoticons.emoticonLabels[0], a.inputText.getText().toString());
	}

	/** The post's image spans, as ImageTagHandler sets them (the link spans are BaseActivity.LinkSpan). */
	private static List<ClickableSpan> imageSpans(TextView t) {
		// Collects every clickable span except the LinkSpan ones, leaving only the image spans.
		Spanned text = (Spanned) t.getText();
		List<ClickableSpan> l = new ArrayList<>();
		for (ClickableSpan c : text.getSpans(0, text.length(), ClickableSpan.class)) {
			if (!(c instanceof com.rentano.common.BaseActivity.LinkSpan)) l.add(c);
		}
		return l;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageTapOpensThePagerAndSaveWritesAJpeg() throws Exception {
		ForumPostActivity a = openThread("1012", "1");
		List<ClickableSpan> images = imageSpans(a.postWebView);
		// The first post of thread 1 holds two images.
		assertEquals(2, images.size());
		// postImageCache maps the tid to the post's image URLs; the tap waits until the second
		// image's bitmap is in imageCache.
		List<String> urls = (List<String>) ForumPostActivity.postImageCache.get("1");
		UiWait.until(() -> ForumPostActivity.imageCache.get(urls.get(1)) != null);

		images.get(1).onClick(a.postWebView);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), started.getComponent().getClassName());
		// Position 1 is zero-based, so the pager's title reads "2/2".
		assertEquals(1, started.getIntExtra(ImagePagerActivity.EXTRA_IMAGE_POSITION, -1));
		ImagePagerActivity p = Robolectric.buildActivity(ImagePagerActivity.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2/2", ((TextView) p.findViewById(R.id.title_text)).getText().toString());

		File dir = new File(AppConfig.appDataDir);
		// Counts the JPEGs first, so one more after saving proves a new file was written.
		int before = jpegs(dir).size();
		p.findViewById(R.id.btn_save).performClick();
		List<File> saved = jpegs(dir);
		assertEquals(before + 1, saved.size());
		try (FileInputStream in = new FileInputStream(saved.get(saved.size() - 1))) {
			// A JPEG file starts with the bytes 0xFF 0xD8.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
	}

	private static List<File> jpegs(File dir) {
		List<File> l = new ArrayList<>();
		File[] files = dir.listFiles();
		if (files != null) for (File f : files) if (f.getName().endsWith(".jpg")) l.add(f);
		// Sorting by modification time puts the most recently written file last.
		l.sort((x, y) -> Long.compare(x.lastModified(), y.lastModified()));
		return l;
	}

	@Test
	public void linksInAPostOpenTheThreadTheUserAndTheBrowser() throws Exception {
		String thread1 = "http://app.forum.example/thread-1-1-1.html", lili = "http://app.forum.example/home.php?mod=space&uid=3";
		// Uid 3 replies to thread 3 with a thread link, a user-space link and an outside link, so
		// reply row 1 holds all three.
		JsonProcess.sendReply("3", "看" + thread1 + "，问" + lili + "，路线见http://www.example.com/bike", "3", new StringBuffer());
		ForumPostActivity a = openThread("1043", "3");
		TextView message = (TextView) a.postAdapter.getView(1, null, a.postListView).findViewById(R.id.post_message_1);
		// drawn once, as on screen before a tap (LinkSpan keeps the paint it is drawn with)
		message.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		message.layout(0, 0, 480, message.getMeasuredHeight());
		message.draw(new Canvas(Bitmap.createBitmap(480, message.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));

		// The thread link opens ForumPostActivity with the tid taken from thread-1-1-1.html, here
		// "1".
		Intent thread = tapLink(a, message, thread1);
		assertEquals(ForumPostActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals("1", thread.getStringExtra("tid"));

		Intent user = tapLink(a, message, lili);
		assertEquals(TabMyHomeActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("3", ((UserInfo) user.getSerializableExtra("userdata")).getUid());
		assertTrue(user.getBooleanExtra("isOther", false));

		Intent web = tapLink(a, message, "http://www.example.com/bike");
		assertEquals(XyzdBrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.example.com/bike", web.getStringExtra("wapUrl"));
	}

	private static Intent tapLink(Activity a, TextView t, String label) {
		Spanned text = (Spanned) t.getText();
		// The span is looked up over the label's first character only.
		int at = text.toString().indexOf(label);
		ClickableSpan[] spans = text.getSpans(at, at + 1, ClickableSpan.class);
		// Exactly one clickable span must cover that character, so links are neither missing nor
		// overlapping.
		assertEquals(1, spans.length);
		spans[0].onClick(t);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void replyWithTextAndAPictureShowsAtTheEndOfTheThread() throws Exception {
		// Writes a 64 by 48 single-colour JPEG into the cache directory to act as the gallery
		// picture.
		File picture = new File(app.getCacheDir(), "bike.jpg");
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff339966);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Registers ForumAlbumPickTest.MediaProvider under the authority "media", so the
		// MediaStore insert and the chooser's lookup reach it.
		Robolectric.setupContentProvider(ForumAlbumPickTest.MediaProvider.class, "media");
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, picture.getPath());
		Uri galleryItem = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

		ForumPostActivity a = openThread("1043", "3");
		a.findViewById(R.id.index_comments).performClick();
		// addmorebut opens the extra panel, lnput_replyimg shows the picture strip, and the first
		// cell's img_icon starts SelectPicActivity for a result.
		a.findViewById(R.id.addmorebut).performClick();
		a.findViewById(R.id.lnput_replyimg).performClick();
		GridView strip = (GridView) a.findViewById(R.id.grv_content);
		strip.getAdapter().getView(0, null, strip).findViewById(R.id.img_icon).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(SelectPicActivity.class.getName(), choose.intent.getComponent().getClassName());

		// the chooser's gallery button, answered with the picture's MediaStore row
		SelectPicActivity s = Robolectric.buildActivity(SelectPicActivity.class, choose.intent).setup().get();
		s.findViewById(R.id.btn_pick_photo).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// The gallery answers with the inserted MediaStore row, which SelectPicActivity turns into
		// the file path it returns as photo_path.
		shadowOf(s).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(galleryItem));
		assertTrue(s.isFinishing());
		assertEquals(picture.getPath(), shadowOf(s).getResultIntent().getStringExtra("photo_path"));
		shadowOf(a).receiveResult(choose.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		// The strip grows to two cells once the picture has been added.
		assertEquals(2, strip.getAdapter().getCount());

		a.inputText.setText("鱼梁洲的照片");
		a.findViewById(R.id.input_button).performClick();
		UiWait.until(() -> a.postAdapter.getCount() == 2);

		assertEquals(2, a.postAdapter.getCount());
		View last = a.postAdapter.getView(1, null, a.postListView);
		assertEquals("xiaoming", text(last, R.id.post_name));
		assertTrue(text(last, R.id.post_message_1).startsWith("鱼梁洲的照片"));
		String sent = JsonProcess.getThreadDetail("", "3", "1", true).getReplyList().get(1).getMessage();
		// The stored reply is the text, a line break, and an img tag that points at a numbered
		// .jpg under data/attachment/forum.
		assertTrue(sent, sent.matches("鱼梁洲的照片<br /><img src=\"http://[^\"]+/data/attachment/forum/\\d+\\.jpg\" />"));
	}
}
