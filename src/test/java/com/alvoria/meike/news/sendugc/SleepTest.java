/*
 * Sleeps and wakes twice through the app and checks the four posts and the stored times. For the
 * first wake, the app is started again while asleep, so the start lands on the wake screen, whose
 * button wakes. The second wake uses the sleep screen's own button. The server's four item types
 * must come back as the two alternating pairs asserted at the end.
 */
package com.alvoria.meike.news.sendugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import backend.NewsRoutes;

import com.alvoria.db.DatabaseManager;
import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.testing.AppRunner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sleep from the "more" grid; the app opened again while asleep shows the wake screen, whose
 * button wakes; asleep again, the sleep screen's own button wakes. Each step is posted and its
 * time stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void sleepThenWake() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann");
		app.start();
		app.signIn("ann", "secret");
		Posting.doing(app, "Sleep");
		assertTrue(app.top() instanceof ActivitySleeping);
		// The sleep time is read back from the config table as a number.
		long slept = Long.parseLong(DatabaseManager.getConfigTable().getValue("last_sleep_time"));

		assertTrue(app.start() instanceof ActivityAwake);
		app.click(R.id.btn_awake);
		// Gives the wake screen three seconds of looper time to hand back to the main screen.
		assertTrue(Posting.wait(app, 3000) instanceof MainActivity);
		// The stored wake time must not be earlier than the sleep time.
		assertTrue(Long.parseLong(DatabaseManager.getConfigTable().getValue("last_awake_time")) >= slept);

		Posting.doing(app, "Sleep");
		app.click(R.id.btn_awake);
		// The second wake is given five seconds instead of three.
		assertTrue(Posting.wait(app, 5000) instanceof MainActivity);
		List<Integer> kinds = new ArrayList<>();
		for (JSONObject news : NewsRoutes.items(s, ann.uid)) {
			kinds.add(news.getJSONObject("action").getInt("type"));
		}
		// Four posts, two sleeps and two wakes, in the order the server lists them.
		assertEquals(List.of(10, 9, 10, 9), kinds);
		Posting.feed(app);
		assertTrue(app.texts().contains("woke up"));
	}
}
