/*
 * Seeds the forum server with twelve extra threads in forum 1012 and checks that the thread list
 * shows ten of the thirteen threads at first and all thirteen after a pull-up. The seed file is
 * copied and extended, written to a temp file, and passed to ForumServer.start through the
 * forum.seed property, which is cleared once start returns. forum.server then points the app at
 * the running server.
 */
package com.rentano.android.plate;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.android.login.UiWait;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ForumServer;

/** A forum's thread list (ForumThreadListActivity) against a server whose forum 1012 holds 13 threads. */
@RunWith(RobolectricTestRunner.class)
public class ForumThreadPagesTest {
	private ForumServer server;

	@Before
	public void setUp() throws Exception {
		// The path is relative, so it resolves against the working directory and needs the project
		// root as that directory.
		StringBuilder seed = new StringBuilder(new String(Files.readAllBytes(Paths.get("stubs/server/seed.txt")),
				StandardCharsets.UTF_8));
		for (int i = 1; i <= 12; i++) {
			// Adds one pipe-separated thread record per loop; for i = 1 the line is
			// "thread|101|1012|2|1|0|1|新帖1|内容1|", so tids run from 101 to 112.
			seed.append("\nthread|").append(100 + i).append("|1012|2|").append(i).append("|0|1|新帖").append(i)
					.append("|内容").append(i).append('|');
		}
		File file = File.createTempFile("seed", ".txt");
		file.deleteOnExit();
		// The final newline ends the last appended record the same way the earlier ones are ended.
		Files.write(file.toPath(), seed.append('\n').toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("forum.seed", file.getPath());
		// Port 0 asks for any free port, and baseUrl then carries the port actually bound.
		server = ForumServer.start(0);
		System.clearProperty("forum.seed");
		System.setProperty("forum.server", server.baseUrl());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds the row with no view to recycle and reads the title from its R.id.hotlist text.
	 */
	private static String title(ForumThreadListActivity list, int row) {
		View v = list.adapter.getView(row, null, list.listView);
		return ((TextView) v.findViewById(R.id.hotlist)).getText().toString();
	}

	@Test
	public void listShowsServerThreadsAndLoadsPageTwo() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumThreadListActivity.class)
				.putExtra("list_title", "今日襄阳").putExtra("fid", "1012");
		ForumThreadListActivity list = Robolectric.buildActivity(ForumThreadListActivity.class, intent).setup().get();
		// Thirteen threads with ten to a page means exactly ten rows once the first page has
		// arrived.
		UiWait.waitFor(() -> list.adapter != null && list.adapter.getCount() == 10);
		assertEquals("今日襄阳", list.titleView.getText().toString());
		assertEquals("新帖1", title(list, 0));
		assertEquals("新帖10", title(list, 9));

		// the list reports a drag up at its end
		long now = SystemClock.uptimeMillis();
		// A negative distance of -30 stands for the upward drag; the event uses the current uptime
		// for both its down and event times.
		list.pullDownView.onPullUp(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, 0, 0), -30);
		// Page two adds the remaining three threads: row 10 is the seeded thread, and rows 11 and
		// 12 are 新帖11 and 新帖12.
		UiWait.waitFor(() -> list.adapter.getCount() == 13);
		assertEquals("襄阳古城墙夜景", title(list, 10));
		assertEquals("新帖12", title(list, 12));
	}
}
