/*
 * Drives the compose-words screen through AppRunner against a seeded BackendServer, then checks
 * both what reaches the server and what the feed shows. The first test makes Ann and Bob friends
 * and sets a device position. It shows that posting with empty text stores nothing and leaves the
 * compose screen on top. It then adds a friend, a place and text, and checks the stored news item
 * and the feed. The second test gives Ann an alias face, switches the feed to it from the header,
 * posts, and checks that the alias feed shows the text.
 */
package com.alvoria.meike.news.sendugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import backend.BackendServer;
import backend.FriendRoutes;
import backend.NewsRoutes;
import backend.SettingsRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.testing.AppRunner;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Words from the compose menu, with a friend and a place near the device; an empty text is not sent. */
@RunWith(RobolectricTestRunner.class)
public class WordsTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void wordsWithFriendAndPlace() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann"), bob = s.addUser("bob", "x", "Bob");
		// A friendship takes both steps: Ann's request, then Bob agreeing. Only then can Bob be
		// picked in the with-friends list.
		FriendRoutes.request(s, ann, bob.uid);
		FriendRoutes.agree(s, bob, ann.uid, bob.uid);
		Posting.locateAt(s, 39.9085, 116.3975);
		SendNewsMainActivity compose = (SendNewsMainActivity) Posting.menu(app, "ann", R.id.menu_ugc_word);
		assertNotNull(ann.x); // the activation after sign-in carries the position found
		// With no text typed, posting returns the compose activity itself and no news item is
		// stored for Ann.
		assertEquals(compose, Posting.post(app));
		assertTrue(NewsRoutes.items(s, ann.uid).isEmpty());

		app.click(R.id.with_friends_lyt);
		Posting.pick(app, "Bob");
		app.click(R.id.with_friends_complete_btn);
		app.click(R.id.lyt_with_poi);
		Posting.pick(app, "Noodle House");
		app.type(R.id.input_word_ev, "Lunch time");
		Posting.post(app);

		// get(0) is the only item, because the earlier empty post added none.
		JSONObject news = NewsRoutes.items(s, ann.uid).get(0);
		// The action, its with-friends list and the location are read back from the stored item,
		// so the picks made in the UI are checked at the server.
		assertEquals(6, news.getJSONObject("action").getInt("type"));
		assertEquals("Bob", news.getJSONObject("action").getJSONArray("bewith").getJSONObject(0).getString("name"));
		assertEquals("Noodle House", news.getJSONObject("location").getString("name"));
		Posting.feed(app);
		assertTrue(app.texts().contains("Lunch time"));
	}

	@Test
	public void wordsUnderTheAliasGoToItsFeed() throws Exception {
		BackendServer.User ann = app.server.addUser("ann", "secret", "Ann");
		// The alias face id is Ann's uid plus 100000, the same rule ProfileTest and SettingTest
		// assert.
		SettingsRoutes.of(app.server).subFaces.put(ann.uid, new JSONObject().put("faceid", 100000 + ann.uid));
		app.start();
		ListView feed = ((MainActivity) app.signIn("ann", "secret")).getCurrentActivity().findViewById(R.id.news_listview);
		app.tap(feed.findViewById(R.id.news_header_small_avatar_layout));
		Posting.menu(app, R.id.menu_ugc_word);
		app.type(R.id.input_word_ev, "Masked words");
		Posting.post(app);
		// Switching away first makes the next tap load the alias's feed again instead of showing
		// the list already on screen.
		app.tap(feed.findViewById(R.id.news_header_large_avatar_layout));
		app.tap(feed.findViewById(R.id.news_header_small_avatar_layout)); // the alias's feed, fetched again
		assertTrue(app.texts().contains("Masked words"));
	}
}
