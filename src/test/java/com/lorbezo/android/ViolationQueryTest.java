/*
 * Runs the violation query end to end against a local ForumServer. query fills MainActivity's
 * form, clicks query and pumps the main looper until a started activity or a toast appears.
 * openList then builds IllegalResListActivity from that intent. The tests check the result rows
 * and totals, what is stored in the caresInfo preferences, the empty-result toast, the map intent
 * built from a row, and the share intent.
 */
package com.lorbezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.BMapApiDemoApp;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.ForumServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BMapApiDemoApp.class)
public class ViolationQueryTest {
	private ForumServer server;

	@Before
	public void startServer() {
		// Port 0 lets the server choose a free port; its base URL is set as the forum.server
		// system property before any activity is built.
		server = ForumServer.start(0);
		System.setProperty("forum.server", server.baseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Fills the query form (plate without the 鄂F prefix), queries, and waits for the reply. */
	private Intent query(String carnum, String code) throws InterruptedException {
		MainActivity form = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) form.findViewById(R.id.carnum)).setText(carnum);
		((EditText) form.findViewById(R.id.carauthcode)).setText(code);
		form.findViewById(R.id.query).performClick();
		Intent next = null;
		// At most 200 rounds of 25 ms, about 5 s. The reply comes on another thread, so each round
		// sleeps real time and then advances the main looper by the same amount to run posted
		// callbacks. It stops at the first started activity or toast.
		for (int i = 0; i < 200 && next == null && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			next = shadowOf(form).getNextStartedActivity();
		}
		return next;
	}

	private IllegalResListActivity openList() throws InterruptedException {
		Intent list = query("12345", "123456");
		// Plate 12345 with code 123456 has to lead to the result list; any other next screen fails
		// here before the list is built from that same intent.
		assertEquals(IllegalResListActivity.class.getName(), list.getComponent().getClassName());
		return Robolectric.buildActivity(IllegalResListActivity.class, list).setup().get();
	}

	@Test
	public void carWithTwoRecordsListsBothWithTotalsStoredInCaresInfo() throws Exception {
		IllegalResListActivity activity = openList();
		// The title shows the typed plate with 鄂F put in front.
		assertEquals("鄂F12345", ((TextView) activity.findViewById(R.id.topbar)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.result_list);
		assertEquals(2, list.getAdapter().getCount());
		// Builds the second row straight from the adapter instead of from laid-out children, so
		// the check does not depend on the list's layout.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("襄阳市人民广场", ((TextView) row.findViewById(R.id.address)).getText().toString());
		// With two records totalling 6 points and 300, this row's 0 points and 100 mean the other
		// row carries 6 points and 200.
		assertEquals("扣0分  /  罚100元", ((TextView) row.findViewById(R.id.amount)).getText().toString());
		assertEquals("2", ((TextView) activity.findViewById(R.id.txt_result)).getText().toString());
		assertEquals("6", ((TextView) activity.findViewById(R.id.totalfsid)).getText().toString());
		assertEquals("300", ((TextView) activity.findViewById(R.id.totalfkid)).getText().toString());

		// The query stores the car in caresInfo as slot 0 with count 1, the plate without its
		// prefix, and a summary line with the same totals.
		SharedPreferences cars = activity.getSharedPreferences("caresInfo", Context.MODE_PRIVATE);
		assertEquals(1, cars.getInt("count", 0));
		assertEquals("12345", cars.getString("carnum_0", ""));
		assertEquals("您的车共计2条违章  总计分6 总罚款300", cars.getString("cartotal_0", ""));
	}

	@Test
	public void carWithNoRecordsShowsTheServersMessage() throws Exception {
		Intent list = query("54321", "654321");
		assertEquals("恭喜，暂无违章记录", ShadowToast.getTextOfLatestToast());
		// Even with no records a list intent is started, carrying an empty illegal_list, while the
		// server's message comes as a toast.
		assertEquals(0, ((ArrayList) list.getSerializableExtra("illegal_list")).size());
	}

	@Test
	public void rowOpensTheMapAtItsCoordinates() throws Exception {
		IllegalResListActivity activity = openList();
		ListView list = (ListView) activity.findViewById(R.id.result_list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.lookmapid).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		// The row sends longitude as posx and latitude as posy as strings; the map screen turns
		// each into an integer E6 value, so 32.042 becomes 32042000.
		assertEquals("112.144", map.getStringExtra("posx"));
		assertEquals("32.042", map.getStringExtra("posy"));

		IllegalMapActivity mapActivity = Robolectric.buildActivity(IllegalMapActivity.class, map).setup().get();
		assertEquals(32042000, mapActivity.latE6);
		assertEquals(112144000, mapActivity.lngE6);
		assertEquals("违章地点", ((TextView) mapActivity.findViewById(R.id.topbar)).getText().toString());
	}

	@Test
	public void shareCarriesTheResultText() throws Exception {
		IllegalResListActivity activity = openList();
		activity.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The share button starts a chooser, and the ACTION_SEND intent travels inside it as
		// EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The assertion message is the shared text itself, so a failure prints what was sent.
		assertTrue(text, text.contains("一共违章2次,总计6分,罚了300大洋") && text.endsWith("http://share.example/app"));
	}
}
