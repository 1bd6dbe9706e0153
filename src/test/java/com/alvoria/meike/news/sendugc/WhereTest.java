package com.alvoria.meike.news.sendugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import backend.NewsRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.testing.AppRunner;

import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Check-in at a place made from a search that found none (name, address, category wheel), then
 * going to a searched place at a chosen time; the place stays in the history until deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class WhereTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void checkInAtNewPlaceThenGoTo() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann");
		Posting.locateAt(s, 39.9085, 116.3975);
		Posting.menu(app, "ann", R.id.menu_ugc_lbs);
		// The nearby list appears before any search, from the position set with locateAt.
		assertTrue(app.texts().contains("Central Cinema"));
		app.type(R.id.ev_search, "Tea House");
		app.click(R.id.btn_search);
		// Picks the row that offers to add the searched name.
		Posting.pick(app, "Add it");
		app.type(R.id.ev_poi_location, "3 Lake Street");
		app.tap(app.top().findViewById(R.id.tv_poi_catagory));
		// Moves the category wheel by one row so that a category is chosen.
		Posting.drag(Posting.popup().findViewById(R.id.wheel_place_catagory), 1);
		// The first tap leads to the check-in text, and the second tap posts it.
		Posting.post(app);
		assertTrue(app.texts().contains("I am at Tea House"));
		Posting.post(app);
		JSONObject where = NewsRoutes.items(s, ann.uid).get(0);
		assertEquals(7, where.getJSONObject("action").getInt("type"));
		assertEquals("3 Lake Street", where.getJSONObject("location").getString("location"));
		// The stored y equals the device's latitude, so the new place takes the position found
		// from the access point.
		assertEquals(39.9085, where.getJSONObject("location").getDouble("y"), 1e-6);

		Posting.menu(app, R.id.menu_ugc_lbs);
		Posting.tapText(app, "Where I go");
		app.type(R.id.ev_search, "Noodle");
		app.click(R.id.btn_search);
		Posting.pick(app, "Noodle House");
		app.click(R.id.tv_time);
		// Moves the day wheel of the time popup by one row.
		Posting.drag(Posting.popup().findViewById(R.id.day), 1);
		// Clicks the popup's button directly rather than tapping it.
		Posting.popup().findViewById(R.id.btn_select_time).performClick();
		Posting.post(app);
		JSONObject go = NewsRoutes.items(s, ann.uid).get(0);
		assertEquals(8, go.getJSONObject("action").getInt("type"));
		assertEquals("Noodle House", go.getJSONObject("location").getString("name"));

		Posting.menu(app, R.id.menu_ugc_lbs);
		Posting.tapText(app, "Where I go");
		assertTrue(app.texts().contains("Noodle House"));
		// Removes the place from the history.
		app.click(R.id.btn_delete);
		assertFalse(app.texts().contains("Noodle House"));
		Posting.feed(app);
		List<String> feed = app.texts();
		// Both sentences, from the check-in and from the going-to post, must appear in the
		// reloaded feed.
		assertTrue(feed.contains("is at Tea House") && feed.contains("is going to Noodle House"));
	}
}
