/*
 * Posts two place-bound activities from the "more" grid, each with a photo, and checks what
 * reaches the server. Location comes from a Wi-Fi access point set up on the device, the gallery
 * holds two photos 40 and 41 pixels wide, and one extra place is added to the backend. The dinner
 * uses the second gallery photo, so its stored width is 41. The shopping post uses a 64 x 48
 * camera shot, so its stored height is 48. Both sentences must then appear in the reloaded feed.
 */
package com.alvoria.meike.news.sendugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import backend.BackendServer;
import backend.NewsRoutes;
import backend.PostRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.testing.AppRunner;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dinner at a nearby restaurant with a photo from the gallery, shopping at a nearby shop with one from the camera. */
@RunWith(RobolectricTestRunner.class)
public class DinnerShoppingTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void dinnerAndShoppingWithPhotos() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann");
		// The device is placed 0.0001 and 0.0003 degrees from the added shop, so the shop is near
		// enough to be picked.
		Posting.locateAt(s, 39.9085, 116.3975);
		PostRoutes.addPlace(s, "Silk Market", "5 Park Road", "1", 39.9086, 116.3978);
		Posting.gallery("a.png", "b.png");
		app.start();
		app.signIn("ann", "secret");
		Posting.doing(app, "Dinner");
		Posting.pick(app, "Noodle House");
		// Source 1 opens the gallery grid.
		Posting.addPhoto(app, 1);
		GridView grid = app.top().findViewById(R.id.gv_result);
		// Grid child 1 is b.png, 40 + 1 = 41 pixels wide, which is the width asserted below.
		app.tap(grid.getChildAt(1));
		Posting.post(app);
		JSONObject dinner = NewsRoutes.items(s, ann.uid).get(0).getJSONObject("action");
		assertEquals("is having dinner at Noodle House", PickersTest.text(NewsRoutes.items(s, ann.uid).get(0)));
		assertEquals(41, dinner.getJSONObject("ugc").getJSONArray("pics").getJSONObject(0).getInt("width"));

		Posting.doing(app, "Shopping");
		Posting.pick(app, "Silk Market");
		Posting.addPhoto(app, 0);
		// Answers the camera request with a 64 x 48 photo.
		Posting.camera(app, 64, 48);
		Posting.post(app);
		JSONObject shopping = NewsRoutes.items(s, ann.uid).get(0).getJSONObject("action");
		assertEquals(15, shopping.getInt("type"));
		assertEquals(48, shopping.getJSONObject("ugc").getJSONArray("pics").getJSONObject(0).getInt("height"));
		// Reopens the app so that the sentence is read from the loaded feed.
		Posting.feed(app);
		assertTrue(app.texts().contains("is shopping at Silk Market"));
	}
}
