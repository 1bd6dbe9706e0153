/*
 * Posts three picked items in a row and checks the sentence the server stores for each. The movie
 * picker lists films before any search and searches by one word; the post's location must be the
 * cinema the backend gives for the device's position. The TV picker takes a channel and then a
 * programme. The book post carries extra text, which must follow the title after a colon in the
 * reloaded feed.
 */
package com.alvoria.meike.news.sendugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import backend.NewsRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.testing.AppRunner;


import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A movie at the nearest cinema, a TV channel then programme, a book: each picker lists, searches, and its pick is posted. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void movieTvBook() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann");
		Posting.locateAt(s, 39.9085, 116.3975);
		app.start();
		app.signIn("ann", "secret");
		Posting.doing(app, "Movie");
		// Films are listed before any search.
		assertTrue(app.texts().contains("Paper Moon River"));
		Posting.search(app, "harbour");
		Posting.pick(app, "Night Harbour");
		Posting.post(app);
		JSONObject movie = NewsRoutes.items(s, ann.uid).get(0);
		assertEquals("is watching Night Harbour", text(movie));
		// The cinema is not picked; it comes from the position set with locateAt.
		assertEquals("Central Cinema", movie.getJSONObject("location").getString("name"));

		Posting.menu(app, R.id.menu_ugc_tv);
		Posting.search(app, "film");
		// Picking the channel opens its programme list, where the second pick is made.
		Posting.pick(app, "Film Channel");
		Posting.pick(app, "Night Drama");
		Posting.post(app);
		assertEquals("is watching Night Drama on Film Channel", text(NewsRoutes.items(s, ann.uid).get(0)));

		Posting.doing(app, "Reading");
		Posting.search(app, "salt");
		Posting.pick(app, "The Salt Garden");
		((SendNewsMainActivity) app.top()).wordCompose.inputField.setText("Lovely");
		Posting.post(app);
		assertEquals(13, NewsRoutes.items(s, ann.uid).get(0).getJSONObject("action").getInt("type"));
		Posting.feed(app);
		assertTrue(app.texts().contains("is reading The Salt Garden: Lovely"));
	}

	/**
	 * Reads the text of the first content segment of a news item; DinnerShoppingTest uses it as
	 * well.
	 */
	static String text(JSONObject news) throws Exception {
		return news.getJSONObject("action").getJSONArray("content").getJSONObject(0).getString("c");
	}
}
