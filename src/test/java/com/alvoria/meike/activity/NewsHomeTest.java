/*
 * Drives the feed end to end against the in-process BackendServer held by the AppRunner rule. Each
 * test seeds users and news on the server, starts the app and signs in, then taps and drags real
 * views. It checks both what the list shows and what the server recorded. drag plays an
 * eleven-event vertical gesture and then runs frames, so refreshes and page loads settle before
 * any assertion. openSettings and guides work as a pair: the first reaches the settings entry on
 * the main grid, and the second filters every dialog shown so far down to guide dialogs.
 */
package com.alvoria.meike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import backend.BackendServer;
import backend.NewsRoutes;
import backend.SettingsRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.login.GuideCommonDialog;
import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.meike.sns.SnsModel;
import com.alvoria.meike.testing.AppRunner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The feed: the first page, each face's own feed, pull to refresh, more pages while scrolling to the end, seen items marked read. */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeTest {

	@Rule
	public final AppRunner app = new AppRunner();

	/** A finger drawn down (or up) the view from y to y. */
	private void drag(Activity top, View view, int fromY, int toY) {
		// The screen position of the view's top-left corner; the gesture runs down the view's
		// horizontal middle, and fromY and toY are offsets from its top.
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		// The action is updated after i is incremented: i=0 is ACTION_DOWN, i=1..9 are ACTION_MOVE
		// and i=10 is ACTION_UP, each 20 ms after the last.
		for (int i = 0, action = MotionEvent.ACTION_DOWN; i <= 10; i++, action = i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
			// y is interpolated in tenths, with the multiplication done before the division: for
			// fromY=20 and toY=400 the steps are 20, 58, 96 … 400 below the view's top.
			top.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, at[0] + view.getWidth() / 2, at[1] + fromY + (toY - fromY) * i / 10, 0));
		}
		// Lets animations and posted work run, so a refresh or a next page has arrived before the
		// caller asserts.
		app.frames(2000);
	}

	private static String text(ListView list, int position) {
		// getChildAt takes an index among the visible children, not an adapter position, so the
		// first visible position is subtracted; a row that has scrolled off screen gives null.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return ((TextView) row.findViewById(R.id.news_content_introview)).getText().toString();
	}

	@Test
	public void pagesRefreshAndMarksRead() throws Exception {
		BackendServer.User ann = app.server.addUser("ann", "secret", "Ann");
		BackendServer.User bob = app.server.addUser("bob", "secret", "Bob");
		ann.friends.add(bob.uid);
		JSONObject last = null;
		// Twenty items from Bob, of which the first page shows 15 (asserted below), so the rest
		// must come from paging.
		for (int i = 1; i <= 20; i++) {
			last = NewsRoutes.add(app.server, bob, new JSONObject().put("type", 6).put("content", NewsRoutes.text("News " + i)), null);
		}
		// A footprint from Ann on the newest item, News 20, so its row has a footprint strip with
		// one avatar to tap.
		NewsRoutes.footprint(app.server, ann, last.getJSONObject("action").getLong("actionid"), null, null);
		int sub = 100000 + ann.uid; // Ann's sub-account face, with news of its own
		SettingsRoutes.of(app.server).subFaces.put(ann.uid, new JSONObject().put("faceid", sub));
		NewsRoutes.add(app.server, ann, new JSONObject().put("type", 6).put("content", NewsRoutes.text("Masked"))
				.put("user", new JSONObject().put("uid", ann.uid).put("faceid", sub).put("name", "Ann").put("type", 1)), null);
		app.start();
		Activity main = app.signIn("ann", "secret");
		ListView list = ((MainActivity) main).getCurrentActivity().findViewById(R.id.news_listview);
		// Two rows come before the items and one comes after; position 2 holding News 20 shows
		// that the newest item comes first.
		assertEquals(2 + 15 + 1, list.getCount());
		assertEquals("News 20", text(list, 2));
		assertTrue(app.tap(list.getChildAt(2).findViewById(R.id.item_seenit_fixedgrid)) instanceof NewsDetailActivity); // the footprint strip
		app.back();
		assertTrue(app.tap(((ViewGroup) list.getChildAt(2).findViewById(R.id.item_seenit_fixedgrid)).getChildAt(0)) instanceof ProfileActivity); // its avatar
		app.back();
		// The small avatar switches to the sub-face's feed, which holds only the Masked item: 2 +
		// 1 + 1 rows.
		app.tap(list.findViewById(R.id.news_header_small_avatar_layout));
		assertEquals(2 + 1 + 1, list.getCount());
		assertEquals("Masked", text(list, 2));
		app.frames(2000); // the avatars change places
		// After the swap, the large avatar switches back to Ann's own feed.
		app.tap(list.findViewById(R.id.news_header_large_avatar_layout));
		assertEquals("News 20", text(list, 2));

		NewsRoutes.add(app.server, bob, new JSONObject().put("type", 6).put("content", NewsRoutes.text("Fresh")), null);
		// The item posted after loading appears only after a pull down from 20 px to 400 px below
		// the list's top, and it then heads the list.
		drag(main, list, 20, 400);
		assertEquals("Fresh", text(list, 2));

		// Each upward drag scrolls toward the end and may load one more page. It tries at most ten
		// times and stops once all 21 items plus the three extra rows are present.
		for (int i = 0; i < 10 && list.getCount() < 2 + 21 + 1; i++) {
			drag(main, list, 400, 20);
		}
		assertEquals(2 + 21 + 1, list.getCount());
		// The seeded footprint counts for one, so a total above three across Bob's items shows
		// that the app reported scrolled-past items as read.
		int seen = 0;
		for (JSONObject item : NewsRoutes.items(app.server, bob.uid)) {
			seen += item.getJSONObject("footprints").getInt("total");
		}
		assertTrue(seen > 3);
	}

	/** Opens the settings from the main screen's grid: they fetch the linked sites, and the feed shows its next guide. */
	private void openSettings() {
		// The cast needs the main screen on top, so this must run after sign-in.
		MainActivity main = (MainActivity) app.top();
		// The current tab's left title button reveals the main grid; the frames let that slide
		// finish before the grid is read.
		app.tap(main.getCurrentActivity().findViewById(R.id.title_bar_left_button_back));
		app.frames(1000);
		ViewGroup grid = main.findViewById(R.id.main_grid_gridview);
		// The settings entry is found by its position, child 4 of the grid.
		app.tap(grid.getChildAt(4).findViewById(R.id.main_grid_item_clickable_imageview));
	}

	private static List<Dialog> guides() {
		List<Dialog> guides = new ArrayList<>();
		// getShownDialogs keeps every dialog shown during the test, closed ones included, so the
		// count taken later counts showings rather than open dialogs.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof GuideCommonDialog) {
				guides.add(d);
			}
		}
		return guides;
	}

	@Test
	public void bulletinShownOnceAndReportedRead() throws Exception {
		app.server.addUser("ann", "secret", "Ann");
		NewsRoutes.addBulletin(app.server, "New faces", "Try a second face", "http://example.com/faces");
		SnsModel.getInstance().setGuideShown(RuntimeEnvironment.getApplication(), false); // the earlier guides were seen
		SnsModel.getInstance().setKxFriendShown(RuntimeEnvironment.getApplication(), false);
		app.start();
		app.signIn("ann", "secret");
		openSettings();
		// get(0) throws if no guide was shown, so a missing bulletin fails here.
		Dialog guide = guides().get(0);
		assertEquals("Try a second face", ((TextView) guide.findViewById(R.id.guide_intro_textview)).getText().toString());
		guide.findViewById(R.id.guide_ok_btn).performClick();
		app.follow();
		// OK sends the bulletin's link out of the app, as the data of the outgoing intent.
		assertEquals("http://example.com/faces", app.external().getDataString());

		// The app is started again without a second sign-in; one guide in total after both visits
		// means the bulletin did not show a second time.
		app.start();
		openSettings();
		assertEquals(1, guides().size());
	}
}
