/*
 * Calls the app's JsonProcess and ViolationQuery directly, with no screens, against a ForumServer
 * that is started with its seed state for each test, so every test begins from the same data.
 * forum.server points the calls at that server and is cleared after each test, before the server
 * stops. The tests cover registration and login, profiles and avatars, posting, replies, comments,
 * favourites, likes, private messages, activity applications and car violation queries. Each
 * checks a retcode of "1" for an accepted request and "0" for a refused one, then reads the result
 * back through a second call.
 */
package com.rentano.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbezo.model.IllegalRecord;
import com.lorbezo.query.ViolationQuery;
import com.rentano.common.AppUtils;
import com.rentano.data.AvatarUploadResult;
import com.rentano.data.FavoriteResult;
import com.rentano.data.StatusResult;
import com.rentano.data.ChatMessage;
import com.rentano.data.CommentItem;
import com.rentano.data.ForumThread;
import com.rentano.data.LikeResult;
import com.rentano.data.PostItem;
import com.rentano.data.ThreadDetail;
import com.rentano.data.ThreadItem;
import com.rentano.data.UserInfo;
import com.rentano.data.WelfareItem;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ForumServer;

/**
 * Round trips through the app's JsonProcess and ApiClient (and ViolationQuery) against the
 * replacement SOAP server (stubs/server), started with its seed state on a free port for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRoundTripTest {
	/** A 1x1 PNG, sent the way the app sends images: base64 followed by "|||". */
	private static final String IMAGE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

	private ForumServer server;

	@Before
	public void startServer() {
		server = ForumServer.start(0);
		System.setProperty("forum.server", server.baseUrl());
	}

	@After
	public void stopServer() {
		// Clearing the property first means no later code is pointed at the address of a stopped
		// server.
		System.clearProperty("forum.server");
		server.stop();
	}

	/**
	 * Asserting the retcode here makes a failed login stop the test at once, before a null uid is
	 * used.
	 */
	private static UserInfo login(String name, String password) {
		UserInfo user = JsonProcess.getUserLogin(name, password);
		assertEquals("1", user.getRetcode());
		return user;
	}

	/**
	 * Fetches the whole response body from a URL the server handed out, such as an avatar or a
	 * thread picture.
	 */
	private static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void registerThenLogIn() throws Exception {
		assertEquals("1", JsonProcess.getUserReg("zhangsan", "pass123").getRetcode());
		// Registering the same name a second time is refused with retcode "0" and a message.
		UserInfo duplicate = JsonProcess.getUserReg("zhangsan", "other1");
		assertEquals("0", duplicate.getRetcode());
		assertEquals("该用户名已被注册", duplicate.getMessage());
		UserInfo wrong = JsonProcess.getUserLogin("zhangsan", "wrong");
		assertEquals("0", wrong.getRetcode());
		assertNull(wrong.getUid());

		UserInfo user = login("zhangsan", "pass123");
		UserInfo profile = JsonProcess.getUserSpace("", user.getUid(), "1");
		assertEquals("zhangsan", profile.getUsername());
		assertEquals("新手上路", profile.getGroupTitle());
		// The avatar is sent as bare base64, without the "|||" suffix used for thread and reply
		// images.
		AvatarUploadResult avatar = JsonProcess.setUserAvatar(IMAGE, user.getUid());
		assertEquals("1", avatar.getRetcode());
		// the uploaded avatar comes back as a JPEG; the default one is a PNG
		assertEquals((byte) 0xFF, download(AppUtils.getAvatarUrl(user.getUid(), 1))[0]);
	}

	@Test
	public void postedThreadIsInItsForumAndTheFeed() throws Exception {
		UserInfo lili = login("lili", "123456");
		// Images go in a StringBuffer as base64 followed by "|||".
		StatusResult posted = JsonProcess.sendThread("1145", "鱼梁洲的早晨", "晨雾里的沙洲", lili.getUid(), "", "", new StringBuffer(IMAGE + "|||"));
		assertEquals("1", posted.getRetcode());
		assertEquals("0", JsonProcess.sendThread("522", "分区不能发帖", "内容", lili.getUid(), "", "", new StringBuffer()).getRetcode());

		ThreadItem listed = (ThreadItem) JsonProcess.getForumListByFid("1145", "", "", "1").get(0);
		assertEquals("鱼梁洲的早晨", listed.getSubject());
		assertEquals("2", listed.getAttachment());
		assertEquals("2", listed.getCount());
		// A search with an empty fid and the keyword 沙洲 finds only the new thread, whose content
		// holds that word.
		ArrayList found = JsonProcess.getForumListByFid("", "", "沙洲", "1");
		assertEquals(1, found.size());
		// The first entry of the index feed is the thread just posted, and its picture URL can be
		// downloaded.
		ForumThread newest = (ForumThread) JsonProcess.getIndexGoodList("1").get(0);
		assertEquals(listed.getTid(), newest.getTid());
		assertTrue(download(newest.getPic()).length > 0);
	}

	@Test
	public void replyCommentFavouriteAndLike() {
		UserInfo xiaoming = login("xiaoming", "123456");
		assertEquals("1", JsonProcess.sendReply("3", "鱼梁洲骑车加一", xiaoming.getUid(), new StringBuffer(IMAGE + "|||")).getRetcode());
		ThreadDetail page = JsonProcess.getThreadDetail("", "3", "1", true);
		PostItem reply = page.getReplyList().get(1);
		// Thread 3 had one reply, so the new one is index 1 and its floor is labelled 板凳.
		assertEquals("2", page.getReplyNum());
		assertEquals("板凳", reply.getFloor());
		assertTrue(reply.getMessage().startsWith("鱼梁洲骑车加一<br /><img src=\"" + server.baseUrl()));

		assertEquals("1", JsonProcess.setPostComment("3", reply.getPid(), xiaoming.getUid(), "同去").getRetcode());
		assertEquals("同去", ((CommentItem) JsonProcess.getPostComment("3", reply.getPid(), "1").get(0)).getComment());

		// The last argument "0" adds the favourite; the same call with the returned favId and "1"
		// reverses it.
		FavoriteResult favourite = JsonProcess.saveFavorite("thread", "3", null, xiaoming.getUid(), null, "0");
		assertEquals("1", favourite.getRetcode());
		ThreadItem saved = (ThreadItem) JsonProcess.getMyFavList("thread", null, null, xiaoming.getUid(), "1").get(0);
		assertEquals(favourite.getFavId(), saved.getFavId());
		assertEquals("1", JsonProcess.saveFavorite("thread", "3", null, xiaoming.getUid(), favourite.getFavId(), "1").getRetcode());

		assertEquals("1", JsonProcess.recommendPost("3", xiaoming.getUid()).getRetcode());
		// A second like from the same user is refused, and the count stays at one.
		LikeResult again = JsonProcess.recommendPost("3", xiaoming.getUid());
		assertEquals("0", again.getRetcode());
		assertEquals("1", JsonProcess.getThreadDetail("", "3", "1", true).getRecommendAdd());
	}

	@Test
	public void privateMessageIsReadFromTheOtherSide() {
		UserInfo laowang = login("laowang", "123456");
		UserInfo lili = login("lili", "123456");
		StatusResult sent = JsonProcess.sendPrivateMessage(laowang.getUid(), lili.getUid(), "", "周末一起钓鱼？", "", "", "", "");
		assertEquals("1", sent.getRetcode());
		// A second message sent right after the first is refused, and its content is a positive
		// number.
		StatusResult tooSoon = JsonProcess.sendPrivateMessage(laowang.getUid(), lili.getUid(), "", "在吗", "", "", "", "");
		assertEquals("0", tooSoon.getRetcode());
		assertTrue(Integer.parseInt(tooSoon.getContent()) > 0);

		// In the receiver's inbox, the first conversation reports the sender's uid through
		// getToUid and is marked new.
		ChatMessage conversation = (ChatMessage) JsonProcess.getPmList(lili.getUid(), "inbox", "1").get(0);
		assertEquals(laowang.getUid(), conversation.getToUid());
		assertEquals("1", conversation.getIsNew());
		ArrayList history = JsonProcess.getPmHistory(lili.getUid(), conversation.getPlid(), laowang.getUid(), "5", "0", "0", "0");
		// The last entry of the history is the message just sent, and its pmId equals the content
		// of the send result.
		ChatMessage message = (ChatMessage) history.get(history.size() - 1);
		assertEquals(laowang.getUid(), message.getMsgFromId());
		assertEquals("周末一起钓鱼？", message.getMessage());
		assertEquals(sent.getContent(), message.getPmId());
	}

	/**
	 * Searches page 1 of the activity list of forum 2228 for the given title and returns null when
	 * no entry has it.
	 */
	private static WelfareItem activity(String uid, String title) {
		for (Object item : JsonProcess.getActivityList("2228", uid, "1")) {
			if (((WelfareItem) item).getTitle().equals(title)) {
				return (WelfareItem) item;
			}
		}
		return null;
	}

	@Test
	public void applyForAnActivityAndCancel() {
		String uid = login("xiaoming", "123456").getUid();
		String title = "【福利】免费观影券抢先报名";
		assertEquals("0", activity(uid, title).getApply());
		assertEquals("1", JsonProcess.applyForActivity(uid, "7", "我要参加").getRetcode());
		// Applying a second time to activity 7 is refused.
		assertEquals("0", JsonProcess.applyForActivity(uid, "7", "我要参加").getRetcode());
		WelfareItem applied = activity(uid, title);
		assertEquals("1", applied.getApply());
		assertEquals("1", applied.getApplyNumber());
		assertEquals("1", JsonProcess.cancelActivityApplication(uid, "7", "").getRetcode());
		assertEquals("0", activity(uid, title).getApply());
		// Activity 8 refuses applications with this message.
		assertEquals("活动报名已结束", JsonProcess.applyForActivity(uid, "8", "我要参加").getMessage());
	}

	@Test
	public void carViolations() {
		// This plate with this code gives two records, and the first one carries the count and fee
		// totals.
		ArrayList<IllegalRecord> records = ViolationQuery.queryViolations("02", "鄂F12345", "123456", "");
		assertEquals(2, records.size());
		assertEquals("2", records.get(0).getIllegalCount());
		assertEquals("300", records.get(0).getTotalFee());
		assertEquals("6", records.get(0).getTotal());
		ArrayList<IllegalRecord> clean = ViolationQuery.queryViolations("02", "鄂F54321", "654321", "");
		assertEquals("0", clean.get(0).getIllegalCount());
		ArrayList<IllegalRecord> wrong = ViolationQuery.queryViolations("02", "鄂F12345", "000000", "");
		// A wrong code gives a single record with retcode "0" and a message.
		assertEquals("0", wrong.get(0).getRetcode());
		assertNotNull(wrong.get(0).getMessage());
	}
}
