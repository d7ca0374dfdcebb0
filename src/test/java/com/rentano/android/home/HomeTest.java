/*
 * Robolectric tests for the home feed, banner, forum-list cache, sign-in, search, web pages,
 * welfare activities and picture wall, all run against a ForumServer started fresh for each test.
 * Screens load on background tasks, so each test polls with UiWait until a field or view shows the
 * result, then checks it. Some tests add data first through JsonProcess, the app's own client, and
 * then expect the screens to show it. The login state is only the "uid" key in the loginInfo
 * preferences, written directly by logIn.
 */
package com.rentano.android.home;

import static com.rentano.android.message.MessageScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentano.android.R;
import com.rentano.android.ShowWebImageActivity;
import com.rentano.android.login.UiWait;
import com.rentano.android.plate.ForumPostActivity;
import com.rentano.data.ThreadItem;
import com.rentano.data.WelfareItem;
import com.rentano.frame.JsonProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private ForumServer server;

	@Before
	public void startServer() {
		// Port 0 picks a free port, and the forum.server property tells the screens built
		// afterwards where the server is.
		server = ForumServer.start(0);
		System.setProperty("forum.server", server.baseUrl());
		// The image loader is a process-wide singleton, so it is initialised only once and later
		// tests reuse it.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
	}

	@After
	public void stopServer() throws InterruptedException {
		// Runs the tasks still queued before the server stops, so a screen's late loads finish in
		// this test and not against the next test's server.
		UiWait.settle();
		server.stop();
	}

	/**
	 * Writes uid with commit, which is synchronous, so the key is already there when the next
	 * screen is built and reads it.
	 */
	private static void logIn(String uid) {
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE)
				.edit().putString("uid", uid).commit();
	}

	@Test
	public void feedShowsServerThreadsAndLoadsSecondPage() throws Exception {
		// the seed holds 8 threads; 3 more make two pages of 10
		for (int i = 1; i <= 3; i++) {
			// Forum 1012 gets three new threads. Eight seed threads plus three make 11: the first
			// page holds 10 and the second holds 1.
			JsonProcess.sendThread("1012", "新帖" + i, "内容" + i, "1", "", "", new StringBuffer());
		}
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		UiWait.until(() -> a.hotList != null);

		// The newest thread comes first, so the last one posted, number 3, is at index 0, and
		// loadOffset 2 is the page that loading more asks for next.
		assertEquals(10, a.hotAdapter.getCount());
		assertEquals("新帖3", a.hotList.get(0).getSubject());
		View row = a.hotAdapter.getView(0, null, null);
		assertEquals("新帖3", ((TextView) row.findViewById(R.id.hottitle)).getText().toString());
		assertEquals(2, a.loadOffset);

		// Loading more appends the single thread left, the oldest seed thread, at index 10.
		new HomeRefreshListener(a).onLoadMore();
		UiWait.until(() -> a.hotList.size() > 10);
		assertEquals(11, a.hotAdapter.getCount());
		assertEquals("【回顾】春季植树活动", a.hotList.get(10).getSubject());

		// The row built by getView carries its own click handler, which opens the thread with that
		// row's tid.
		row.performClick();
		Intent post = shadowOf(a).getNextStartedActivity();
		assertEquals(ForumPostActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(a.hotList.get(0).getTid(), post.getStringExtra("tid"));
	}

	@Test
	public void bannerTapOpensItsThread() throws Exception {
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The banner pager gets its adapter only when the banner data has arrived.
		UiWait.until(() -> a.pager.getAdapter() != null);

		assertEquals("襄阳古城墙夜景", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		// tap sends a real down/up touch pair, so the pager's own touch handling opens the thread.
		tap(a.pager);
		Intent post = shadowOf(a).getNextStartedActivity();
		assertEquals(ForumPostActivity.class.getName(), post.getComponent().getClassName());
		assertEquals("1", post.getStringExtra("tid"));
	}

	@Test
	public void homeCachesTheForumListForOfflineUse() throws Exception {
		SharedPreferences cache = RuntimeEnvironment.getApplication().getSharedPreferences("forumlist", Context.MODE_PRIVATE);
		Robolectric.buildActivity(HomeActivity.class).setup();
		// The cache is written by the background load, so the test waits until count is non-zero.
		UiWait.until(() -> cache.getInt("count", 0) > 0);

		assertEquals(5, cache.getInt("count", 0));
		// Keys are indexed by forum position and then by sub-forum position. Forum 3 has fid 138
		// and 7 sub-forums, and subname_3_0 is the first of them.
		assertEquals("138", cache.getString("fid_3", ""));
		assertEquals(7, cache.getInt("subcount_3", 0));
		assertEquals("宠物乐园", cache.getString("subname_3_0", ""));
	}

	@Test
	public void signInShowsTheDayCount() throws Exception {
		logIn("1");
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The sign-in result is shown only when moneysum gets text, so that is the wait condition.
		UiWait.until(() -> a.moneysum.getText().length() > 0);

		assertEquals("已签到", a.moneytext.getText().toString());
		assertEquals("已连续签到7天", a.moneysum.getText().toString());
		assertEquals("签到成功，获得5金币", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchListsOnlyTheThreadWithTheWord() throws Exception {
		HomeSearchActivity s = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
		// With an empty input the search starts no screen.
		s.performSearch();
		assertNull(shadowOf(s).getNextStartedActivity());

		s.searchInput.setText("牛肉面");
		// The search icon becomes visible once the input has text.
		assertEquals(View.VISIBLE, s.searchIcon.getVisibility());
		s.searchIcon.performClick();
		Intent list = shadowOf(s).getNextStartedActivity();
		assertEquals("牛肉面", list.getStringExtra("titlename"));

		HomeSearchListActivity l = Robolectric.buildActivity(HomeSearchListActivity.class, list).setup().get();
		UiWait.until(() -> l.searchAdapter != null);
		assertEquals(1, l.searchAdapter.getCount());
		assertEquals("4", ((ThreadItem) l.resultList.get(0)).getTid());
		assertEquals("牛肉面哪家强", ((ThreadItem) l.resultList.get(0)).getSubject());

		// a pull-down shows the new list and a tap opens the thread the row shows
		JsonProcess.sendThread("1012", "新开的牛肉面", "内容", "1", "", "", new StringBuffer());
		new SearchListPullListener(l).onRefresh();
		// The ListView's adapter counts header and footer views, so they are subtracted. The seed
		// match plus the thread just posted gives 2.
		UiWait.waitFor(() -> l.listView.getAdapter().getCount() - l.listView.getHeaderViewsCount() - l.listView.getFooterViewsCount() == 2);
		// The first data row sits just after the header views.
		View row = l.listView.getAdapter().getView(l.listView.getHeaderViewsCount(), null, l.listView);
		assertEquals("新开的牛肉面", ((TextView) row.findViewById(R.id.search_list_title)).getText().toString());
		tap(row);
		// The tap on the top row must open resultList's first thread, which is the newer post.
		assertEquals(((ThreadItem) l.resultList.get(0)).getTid(), shadowOf(l).getNextStartedActivity().getStringExtra("tid"));
		assertEquals("新开的牛肉面", ((ThreadItem) l.resultList.get(0)).getSubject());
	}

	@Test
	public void busPageLoadsItsUrlAndShowsErrorViewWhileALoadFails() {
		WebBusActivity b = Robolectric.buildActivity(WebBusActivity.class).setup().get();
		String url = "http://www.cityforum.example/bus.php?mobile=2";
		assertEquals(url, shadowOf(b.webView).getLastLoadedUrl());
		assertEquals(View.GONE, b.noDataLayout.getVisibility());

		WebView w = b.webView;
		// Error code -2 is WebViewClient.ERROR_HOST_LOOKUP. The test expects the error layout, a
		// toast and loadSuccess left false.
		shadowOf(w).getWebViewClient().onReceivedError(w, -2, "net::ERR_NAME_NOT_RESOLVED", url);
		assertEquals(View.VISIBLE, b.noDataLayout.getVisibility());
		assertEquals("通信失败,请检查网络!", ShadowToast.getTextOfLatestToast());
		assertTrue(!b.loadSuccess);

		// back through history to a page that loads
		String good = "http://www.cityforum.example/bus.php?mod=index&view=m_zhan?mobile=2";
		// A page start followed by a finish with no error in between hides the error layout again.
		shadowOf(w).getWebViewClient().onPageStarted(w, good, null);
		shadowOf(w).getWebViewClient().onPageFinished(w, good);
		assertEquals(View.GONE, b.noDataLayout.getVisibility());
	}

	@Test
	public void webPageLinkBridgeShowsTheTappedAddress() {
		Intent intent = new Intent().putExtra("wapUrl", "http://www.portal.example/chepiao/trip/trainsRemain.php");
		WebWxActivity w = Robolectric.buildActivity(WebWxActivity.class, intent).setup().get();
		// Fetches the object the screen registered under the name "imagelistner", as page scripts
		// would call it.
		WebWxActivity.ImageListenerBridge bridge = (WebWxActivity.ImageListenerBridge) shadowOf(w.webView).getJavascriptInterface("imagelistner");
		bridge.openA("http://www.portal.example/chepiao/a.jpg");
		Intent shown = shadowOf(w).getNextStartedActivity();
		assertEquals(ShowWebImageActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("http://www.portal.example/chepiao/a.jpg", shown.getStringExtra("image"));
	}

	/** The "welfare" tab's page, started with the intent WelfareTabActivity gives it (Robolectric runs no tab children). */
	private static Welfare_welfareActivity welfareList() throws InterruptedException {
		// The bid extra is what selects the list this screen loads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Welfare_welfareActivity.class);
		intent.putExtra("bid", "2228");
		Welfare_welfareActivity w = Robolectric.buildActivity(Welfare_welfareActivity.class, intent).setup().get();
		UiWait.until(() -> w.listView.getAdapter() != null);
		return w;
	}

	@Test
	public void welfareListShowsTheServersActivities() throws Exception {
		logIn("2"); // xiaoming has applied to no activity and liked only thread 1
		Welfare_welfareActivity w = welfareList();
		// The first activity shows one applicant and the join label, since the uid 2 user has not
		// applied.
		assertEquals(2, w.listView.getAdapter().getCount());
		View row = w.listView.getAdapter().getView(0, null, w.listView);
		assertEquals("【活动】周末古隆中徒步", ((TextView) row.findViewById(R.id.welfare_title)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.welfareappnumber)).getText().toString());
		assertEquals("我要参加", ((TextView) row.findViewById(R.id.applybut)).getText().toString());
	}

	@Test
	public void applyWithNameAndPhoneSucceedsWithoutPhoneIsRefused() throws Exception {
		logIn("2"); // xiaoming has applied to no activity and liked only thread 1
		Welfare_welfareActivity w = welfareList();
		// The row's apply button starts the apply screen for thread 6.
		w.listView.getAdapter().getView(0, null, w.listView).findViewById(R.id.applybut).performClick();
		Intent apply = shadowOf(w).getNextStartedActivity();
		assertEquals("6", apply.getStringExtra("tid"));

		// A name with no phone number brings up an alert and keeps the screen open.
		Welfare_applyActivity refused = Robolectric.buildActivity(Welfare_applyActivity.class, apply).setup().get();
		((EditText) refused.findViewById(R.id.applyname)).setText("小明");
		refused.findViewById(R.id.applybut).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(refused.isFinishing());

		// A fresh screen is built for the valid attempt, so the refused screen's state and dialog
		// do not carry over.
		Welfare_applyActivity a = Robolectric.buildActivity(Welfare_applyActivity.class, apply).setup().get();
		((EditText) a.findViewById(R.id.applyname)).setText("小明");
		((EditText) a.findViewById(R.id.applynumber)).setText("13800000000");
		a.findViewById(R.id.applybut).performClick();
		UiWait.until(a::isFinishing);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		// Hands the apply screen's OK result back to the list, which reloads. The row then shows
		// apply "1", the cancel button and 2 applicants.
		shadowOf(w).receiveResult(apply, Activity.RESULT_OK, shadowOf(a).getResultIntent());
		UiWait.until(() -> "1".equals(w.welfareList.get(0).getApply()));
		View row = w.listView.getAdapter().getView(0, null, w.listView);
		assertEquals(View.VISIBLE, row.findViewById(R.id.canclebut).getVisibility());
		assertEquals("2", ((TextView) row.findViewById(R.id.welfareappnumber)).getText().toString());
	}

	@Test
	public void pictureWallShowsCoversAndALikeRaisesTheCount() throws Exception {
		logIn("2");
		PictureMainActivity p = Robolectric.buildActivity(PictureMainActivity.class).setup().get();
		// FragmentPagerAdapter tags its pages "android:switcher:<container id>:<position>", so
		// position 0 is the first tab.
		PictureImageActivity tab = (PictureImageActivity) p.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.layout_content + ":0");
		UiWait.until(() -> tab.columns != null);

		// the six seed threads with pictures, dealt over two columns
		LinearLayout left = (LinearLayout) tab.columns.get(0);
		LinearLayout right = (LinearLayout) tab.columns.get(1);
		assertEquals(6, left.getChildCount() + right.getChildCount());
		View first = left.getChildAt(0);
		assertEquals(tab.pictures.get(0).getSubject(), ((TextView) first.findViewById(R.id.hottitle)).getText().toString());
		ImageView cover = (ImageView) first.findViewById(R.id.list_dealinfo_image);
		// The cover is filled asynchronously by the image loader.
		UiWait.until(() -> cover.getDrawable() != null);
		assertTrue(cover.getDrawable() instanceof BitmapDrawable);

		View liked = null;
		View unliked = null;
		for (int i = 0; i < 6; i++) {
			View card = ((LinearLayout) tab.columns.get(i % 2)).getChildAt(i / 2);
			String title = ((TextView) card.findViewById(R.id.hottitle)).getText().toString();
			if (title.equals("襄阳古城墙夜景")) liked = card;
			if (title.equals("牛肉面哪家强")) unliked = card;
		}
		// On a thread the user already liked, the like area gets no click listener.
		assertFalse(liked.findViewById(R.id.goodlay).hasOnClickListeners());
		TextView count = (TextView) unliked.findViewById(R.id.goodnum);
		assertEquals("2", count.getText().toString());
		// Liking the other thread raises its count from 2 to 3 once the server answers.
		unliked.findViewById(R.id.goodlay).performClick();
		UiWait.until(() -> count.getText().toString().equals("3"));
		assertEquals("3", count.getText().toString());
		assertEquals("顶帖成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postingAPictureThreadPutsItFirstOnTheWall() throws Exception {
		logIn("2");
		ActivityController<PictureMainActivity> main = Robolectric.buildActivity(PictureMainActivity.class).setup();
		PictureImageActivity tab = (PictureImageActivity) main.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.layout_content + ":0");
		UiWait.until(() -> tab.columns != null);
		main.get().findViewById(R.id.pictureview).performClick();
		PicturePostActivity a = Robolectric.buildActivity(PicturePostActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup().get();

		a.subjectEdit.setText("汉江晨雾");
		// canPost needs both subject and content, so it turns true only after the content is set.
		assertFalse(a.canPost);
		a.contentEdit.setText("早上的汉江边");
		assertTrue(a.canPost);
		// Going back with text typed asks for confirmation and does not finish the screen.
		a.findViewById(R.id.back).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(a.isFinishing());

		// A real 64×48 JPEG is written to the cache dir so the picked path points at a file that
		// decodes.
		File jpeg = new File(a.getCacheDir(), "wu.jpg");
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		a.findViewById(R.id.selectImage).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		// The picker's reply passes the file in the photo_path extra, and the count shows 1
		// picture.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", jpeg.getPath()));
		assertEquals("1", a.imageCountText.getText().toString());

		a.postButton.performClick();
		UiWait.until(a::isFinishing);
		assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
		// The static needsRefresh flag is what makes the wall reload. The pause().resume() cycle
		// triggers that reload, and the new thread lands first.
		assertTrue(PictureMainActivity.needsRefresh);

		main.pause().resume();
		UiWait.until(() -> tab.pictures.get(0).getSubject().equals("汉江晨雾"));
		View first = ((LinearLayout) tab.columns.get(0)).getChildAt(0);
		assertEquals("汉江晨雾", ((TextView) first.findViewById(R.id.hottitle)).getText().toString());
	}
}
