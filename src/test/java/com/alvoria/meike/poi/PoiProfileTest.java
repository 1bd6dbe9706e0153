/*
 * Seeds check-ins by three users at two places, opens a place's profile from a feed row, and
 * checks the place name, its visitors with counts, the header map image and the nearby section.
 * post() stores a type 1 news item with a location object. The test then signs in as Ann, clicks
 * Bob's newest row, takes the first item of the dialog that follows, and reads the visible texts.
 */
package com.alvoria.meike.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;

import backend.BackendServer;
import backend.NewsRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.friends.RecommendedFriendTest;
import com.alvoria.meike.testing.AppRunner;

import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A news item's place from the feed: its map, who checked in there, and news posted nearby. */
@RunWith(RobolectricTestRunner.class)
public class PoiProfileTest {

	@Rule
	public final AppRunner app = new AppRunner();

	/**
	 * poiid groups check-ins by place. x and y take longitude and latitude in that order, which is
	 * the reverse of this method's argument order.
	 */
	private void post(BackendServer.User u, String text, String poiid, String name, String address, double lon, double lat) throws Exception {
		NewsRoutes.add(app.server, u, new JSONObject().put("type", 1).put("content", NewsRoutes.text(text)), new JSONObject()
				.put("poiid", poiid).put("name", name).put("location", address).put("x", lon).put("y", lat));
	}

	@Test
	public void placeOfNewsShowsMapCheckinsAndNearby() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann"), bob = s.addUser("bob", "x", "Bob"), cid = s.addUser("cid", "x", "Cid");
		RecommendedFriendTest.befriend(s, ann, bob);
		RecommendedFriendTest.befriend(s, ann, cid);
		post(cid, "Noodles", "p2", "Noodle House", "8 Park Road", 116.3985, 39.9080);
		post(bob, "Matinee", "p1", "Central Cinema", "1 Park Road", 116.3970, 39.9090);
		post(ann, "Popcorn", "p1", "Central Cinema", "1 Park Road", 116.3970, 39.9090);
		// Bob checks in twice at p1 and Ann once, which gives the counts asserted below. Cid's
		// post at p2 is the only other place, so it is what the nearby section can show.
		post(bob, "At the movies", "p1", "Central Cinema", "1 Park Road", 116.3970, 39.9090);
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		ListView feed = main.getCurrentActivity().findViewById(R.id.news_listview);
		View row = RecommendedFriendTest.find(feed, "At the movies");
		int at = feed.getPositionForView(row);
		// performItemClick is given the adapter position and id of the row, so the list's click
		// listener sees the real row and not position 0.
		feed.performItemClick(row, at, feed.getItemIdAtPosition(at));
		app.follow();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ActivityPoiProfile poi = (ActivityPoiProfile) app.follow();
		// subList(1, 7) skips the first visible text. Visitors are expected in order of check-in
		// count: Bob with 2 before Ann with 1.
		assertEquals(List.of("Central Cinema", "Recent visitors", "Bob", "Checked in 2 times", "Ann", "Checked in 1 time"),
				app.texts().subList(1, 7));
		assertTrue(poi.headerImage.getDrawable() instanceof BitmapDrawable);
		// Jumping to the last row makes the list build its bottom section, and settle() lets the
		// nearby data load before the check.
		poi.listView.setSelection(poi.listView.getCount() - 1);
		app.settle();
		assertTrue(app.texts().containsAll(List.of("Nearby", "Cid")));
	}
}
