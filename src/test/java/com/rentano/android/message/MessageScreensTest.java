/*
 * Robolectric tests for the message centre screens: the friend list, conversations, chat,
 * replies-to-me and friend-list paging, each against a fresh ForumServer. Tests switch user with
 * logIn and build each screen in turn. Several screens keep their lists in static fields, which
 * the tests read and poll through waitFor. Some tests send messages or replies through JsonProcess
 * first and then expect them on screen. One test restarts the server with an extended seed file
 * named by the forum.seed property, which @After clears along with forum.server.
 */
package com.rentano.android.message;

import static com.rentano.android.login.UiWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentano.android.R;
import com.rentano.android.login.LoginActivity;
import com.rentano.android.myself.MySpaceScreensTest;
import com.rentano.android.plate.PushForumPostActivity;
import com.rentano.data.ChatMessage;
import com.rentano.data.FriendItem;
import com.rentano.frame.JsonProcess;
import com.rentano.views.PushPullDownview;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import server.ForumServer;

/**
 * The message centre's screens (conversations, chat, replies to me, friend list) against the
 * replacement server. Seed users: xiaoming (uid 2) and lili (uid 3), both with password 123456.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
	private ForumServer server;

	@Before
	public void startServer() {
		server = ForumServer.start(0);
		System.setProperty("forum.server", server.baseUrl());
		Context context = RuntimeEnvironment.getApplication();
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
	}

	@After
	public void stopServer() {
		// Clearing both properties keeps a later test from inheriting this test's server address
		// or custom seed.
		System.clearProperty("forum.server");
		System.clearProperty("forum.seed");
		server.stop();
	}

	/** Logs in the way LoginActivity does (MySpaceScreensTest.logIn) and gives the uid. */
	static String logIn(String name) {
		return MySpaceScreensTest.logIn(name).getUid();
	}

	/**
	 * Sends a down and, 50 ms later, an up at (10, 10), so the view's touch handling, not
	 * performClick, produces the click.
	 */
	public static void tap(View row) {
		long now = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/**
	 * Each chat entry is a HashMap with "text" and an Integer "person". In these tests 0 marks a
	 * message the current user sent and 1 one from the other side.
	 */
	static boolean chatShows(String text, int person) {
		for (Object item : MymsgChatActivity.chatMessages) {
			HashMap row = (HashMap) item;
			if (text.equals(row.get("text")) && Integer.valueOf(person).equals(row.get("person"))) {
				return true;
			}
		}
		return false;
	}

	/** The user's conversation with xiaoming (uid 2), as the conversation list gives it. */
	static ChatMessage conversationWithXiaoming(String uid) {
		ChatMessage conversation = null;
		for (Object item : JsonProcess.getPmList(uid, "inbox", "1")) {
			if ("2".equals(((ChatMessage) item).getToUid())) {
				conversation = (ChatMessage) item;
			}
		}
		return conversation;
	}

	@Test
	public void messageFromFriendListReachesTheOthersConversationsAndChat() throws Exception {
		logIn("xiaoming");
		PushSearchActivity friends = Robolectric.buildActivity(PushSearchActivity.class).setup().get();
		// Requiring the adapter's items to be the same list as results makes sure the adapter is
		// showing the loaded list before rows are read.
		waitFor(() -> friends.results != null && friends.resultAdapter.items == friends.results && friends.results.size() > 0);
		int lili = -1;
		for (int i = 0; i < friends.results.size(); i++) {
			if ("lili".equals(((FriendItem) friends.results.get(i)).getFusername())) {
				lili = i;
			}
		}
		// lili stays -1 if that friend is missing from the results, and getView would then fail.
		tap(friends.resultAdapter.getView(lili, null, friends.listView));
		Intent chatIntent = shadowOf(friends).getNextStartedActivity();
		ChatMessage partner = (ChatMessage) chatIntent.getSerializableExtra("mymsgData");
		assertEquals("3", partner.getToUid());

		MymsgChatActivity chat = Robolectric.buildActivity(MymsgChatActivity.class, chatIntent).setup().get();
		assertEquals("lili", ((TextView) chat.findViewById(R.id.title_text)).getText().toString());
		waitFor(() -> chatShows("古隆中怎么样", 1));
		chat.inputEditText.setText("明天古隆中见");
		chat.sendButton.performClick();
		waitFor(() -> chatShows("明天古隆中见", 0));

		logIn("lili");
		PushMymsgActivity conversations = Robolectric.buildActivity(PushMymsgActivity.class).setup().get();
		waitFor(() -> PushMymsgActivity.messages != null);
		ChatMessage first = PushMymsgActivity.messages.get(0);
		assertEquals("xiaoming", first.getToUsername());
		assertEquals("明天古隆中见", first.getMessage());
		// A plain ListView serves as the parent for inflating the row.
		View row = PushMymsgActivity.messageAdapter.getView(0, null, new ListView(conversations));
		assertEquals("xiaoming", ((TextView) row.findViewById(R.id.hottitle)).getText().toString());
		row.performClick();
		Intent opened = shadowOf(conversations).getNextStartedActivity();
		Robolectric.buildActivity(MymsgChatActivity.class, opened).setup();
		waitFor(() -> chatShows("明天古隆中见", 1));
	}

	@Test
	public void deletingTheTopMessageRemovesItFromTheScreenAndTheServerHistory() throws Exception {
		String uid = logIn("lili");
		ChatMessage conversation = conversationWithXiaoming(uid);
		Intent intent = new Intent().putExtra("mymsgData", conversation);
		MymsgChatActivity chat = Robolectric.buildActivity(MymsgChatActivity.class, intent).setup().get();
		// The seeded conversation holds 3 messages, and the topmost one is the user's own, so its
		// text view is the "me" one.
		waitFor(() -> MymsgChatActivity.chatMessages.size() == 3);
		HashMap top = (HashMap) MymsgChatActivity.chatMessages.get(0);
		assertEquals("你好，周末一起去摄影吗？", top.get("text"));
		String pmid = top.get("pmid").toString();

		View row = MymsgChatActivity.chatAdapter.getView(0, null, chat.chatListView);
		// A long click opens the message menu, and item 1 is the delete action.
		row.findViewById(R.id.chatlist_text_me).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(1);
		waitFor(() -> MymsgChatActivity.chatMessages.size() == 2);
		assertEquals("好啊，去哪里？", ((HashMap) MymsgChatActivity.chatMessages.get(0)).get("text"));

		// Asks the server directly, so the check covers the stored history as well as the screen:
		// 2 messages remain and none has the deleted pmid.
		ArrayList history = JsonProcess.getPmHistory(uid, conversation.getPlid(), "2", "5", "0", "0", "0");
		assertEquals(2, history.size());
		for (Object item : history) {
			assertFalse(pmid.equals(((ChatMessage) item).getPmId()));
		}
	}

	@Test
	public void chatShowsAnApostropheAndAnUnclosedSmileyMarkerAsWritten() throws Exception {
		// A retcode of "1" means the server accepted the message.
		assertEquals("1", JsonProcess.sendPrivateMessage(logIn("xiaoming"), "3", "", "It's fine", "", "", "", "").getRetcode());
		String uid = logIn("lili");
		ChatMessage conversation = conversationWithXiaoming(uid);
		Intent intent = new Intent().putExtra("mymsgData", conversation);
		MymsgChatActivity chat = Robolectric.buildActivity(MymsgChatActivity.class, intent).setup().get();
		waitFor(() -> chatShows("It's fine", 1));
		int last = MymsgChatActivity.chatMessages.size() - 1;
		View row = MymsgChatActivity.chatAdapter.getView(last, null, chat.chatListView);
		assertEquals("It's fine", ((TextView) row.findViewById(R.id.chatlist_text_other)).getText().toString());

		// An opening "{:" with no closing marker must show as typed and not be turned into a
		// smiley.
		chat.inputEditText.setText("明天 {:见");
		chat.sendButton.performClick();
		waitFor(() -> chatShows("明天 {:见", 0));
		row = MymsgChatActivity.chatAdapter.getView(last + 1, null, chat.chatListView);
		assertEquals("明天 {:见", ((TextView) row.findViewById(R.id.chatlist_text_me)).getText().toString());
	}

	@Test
	public void pasteIntoTheChatInputLandsAtTheCursorWithoutTheImageTags() throws Exception {
		assertEquals("1", JsonProcess.sendPrivateMessage(logIn("xiaoming"), "3", "", "你好", "", "", "", "").getRetcode());
		Intent intent = new Intent().putExtra("mymsgData", conversationWithXiaoming(logIn("lili")));
		MymsgChatActivity chat = Robolectric.buildActivity(MymsgChatActivity.class, intent).setup().get();
		chat.inputEditText.setText("明天见");
		// The cursor goes after the second character, and pasting with an empty clipboard leaves
		// the text as it was.
		chat.inputEditText.setSelection(2);
		chat.inputEditText.onTextContextMenuItem(android.R.id.paste);
		assertEquals("明天见", chat.inputEditText.getText().toString());

		ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		// The image tag is dropped, so "去看" goes in at the cursor and the cursor moves past it.
		// The next paste adds "吧", which gives 明天 + 去看 + 吧 + 见.
		clip.setPrimaryClip(ClipData.newPlainText(null, "去<img src=\"http://img.example/a.gif\"/>看"));
		chat.inputEditText.onTextContextMenuItem(android.R.id.paste);
		clip.setPrimaryClip(ClipData.newPlainText(null, "<img src=\"http://img.example/b.gif\">吧"));
		chat.inputEditText.onTextContextMenuItem(android.R.id.paste);
		assertEquals("明天去看吧见", chat.inputEditText.getText().toString());
	}

	@Test
	public void replyToTheUsersThreadShowsUnderRepliesToMeAndOpensThatFloor() throws Exception {
		String liliUid = logIn("lili");
		// The uid 3 account replies to thread 2, which belongs to the uid 2 account, so it shows
		// up in the uid 2 account's replies.
		assertEquals("1", JsonProcess.sendReply("2", "好美的日落", liliUid, new StringBuffer()).getRetcode());

		logIn("xiaoming");
		PushMyreplyActivity replies = Robolectric.buildActivity(PushMyreplyActivity.class).setup().get();
		waitFor(() -> PushMyreplyActivity.messages != null && PushMyreplyActivity.messages.size() > 0);
		View row = PushMyreplyActivity.replyAdapter.getView(0, null, PushMyreplyActivity.listView);
		assertEquals("汉江边的日落", ((TextView) row.findViewById(R.id.hottitle)).getText().toString());
		assertEquals("好美的日落", ((TextView) row.findViewById(R.id.index_num)).getText().toString());
		row.performClick();
		Intent opened = shadowOf(replies).getNextStartedActivity();
		assertEquals(PushForumPostActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("2", opened.getStringExtra("tid"));
		// Opening the reply passes its floor number as the position extra.
		assertEquals("2", opened.getStringExtra("position"));
	}

	@Test
	public void friendListLoadsItsSecondPage() throws Exception {
		StringBuilder seed = new StringBuilder(Files.readString(Path.of("stubs/server/seed.txt"), StandardCharsets.UTF_8));
		// Adds users 11 to 21 and makes each a friend of uid 3, eleven new friends in all.
		for (int uid = 11; uid <= 21; uid++) {
			seed.append("\nuser|").append(uid).append("|friend").append(uid).append("|123456|0||||||10|0|0");
			seed.append("\nfriend|3|").append(uid).append("|5");
		}
		Path file = Files.createTempFile("seed", ".txt");
		Files.writeString(file, seed, StandardCharsets.UTF_8);
		// The server reads the seed when it starts, so it is stopped and started again with
		// forum.seed pointing at the new file, and forum.server is set to the new port.
		server.stop();
		System.setProperty("forum.seed", file.toString());
		server = ForumServer.start(0);
		System.setProperty("forum.server", server.baseUrl());

		logIn("lili");
		PushSearchActivity friends = Robolectric.buildActivity(PushSearchActivity.class).setup().get();
		// The first page holds 10 friends.
		waitFor(() -> friends.results != null && friends.resultAdapter.items == friends.results && friends.results.size() == 10);
		// The pull-down listener is held in a private field, so it is read by reflection to
		// trigger loading more.
		PushPullDownview.RefreshListener pull = ReflectionHelpers.getField(friends.pullDownView, "refreshListener");
		pull.onLoadMore();
		// The second page adds 3 more, for 13 in all over 2 pages.
		waitFor(() -> friends.results.size() == 13);
		assertEquals(2, friends.totalPages);
	}
}
