/*
 * Drives the Find friends page end to end against the in-process backend: users and friendships
 * are seeded through FriendRoutes before app.start(), then the test signs in, opens the left panel
 * and taps a grid item. The static helpers befriend, find, slide and open are reused by the
 * search, contacts and message tests, so a change to them changes those tests too. open calls
 * slide first, so the panel has been drawn before the grid label is looked up by text.
 */
package com.alvoria.meike.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.FriendRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.friends.bump.ActivityBumpFriend;
import com.alvoria.meike.friends.contacts.ActivityInviteFriend;
import com.alvoria.meike.sns.ActivitySNSInvite;
import com.alvoria.meike.testing.AppRunner;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Find friends from the main grid: add a friend of a friend, invite a Meike contact, ignore one; the header rows. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedFriendTest {

	@Rule
	public final AppRunner app = new AppRunner();

	/**
	 * Two backend calls in a fixed order: a asks b, then b agrees with both uids, so the agreement
	 * has a pending request to answer.
	 */
	public static void befriend(BackendServer s, BackendServer.User a, BackendServer.User b) {
		FriendRoutes.request(s, a, b.uid);
		FriendRoutes.agree(s, b, a.uid, b.uid);
	}

	/** The shown view (or an ancestor under root) holding the text. */
	public static View find(View root, String text) {
		// Depth-first match on the exact full text; a label with extra spaces or another case does
		// not match, and hidden views are not skipped.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		// The loop condition doubles as the type check, so for a view that is not a ViewGroup the
		// loop stops before any cast or getChildAt.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				// Inside a ListView the list's direct child (the whole row) is returned instead of
				// the TextView, so callers can look up the row's buttons by id; elsewhere the
				// deepest match comes back. The first match in child order wins, and null means no
				// match.
				return root instanceof ListView ? ((ViewGroup) root).getChildAt(i) : found;
			}
		}
		return null;
	}

	/** Lets a second pass after the replies came, drawing a frame as the display would (this scrolls the panels). */
	public static void slide(AppRunner app, Activity main) {
		// The first follow lets pending replies arrive; then one second of main-looper time runs
		// what was posted for later.
		app.follow();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View decor = main.getWindow().getDecorView();
		// Draws the decor into a throwaway ARGB_8888 bitmap of the window's size; createBitmap
		// rejects a zero width or height, so the window must already be laid out.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		// A second follow picks up whatever the drawn frame started.
		app.follow();
	}

	/** From the opening left panel, taps the grid item with the label; the page it opens. */
	public static Activity open(AppRunner app, MainActivity main, String label) {
		slide(app, main);
		((View) find(main.getWindow().getDecorView(), label).getParent()).findViewById(R.id.main_grid_item_clickable_imageview).performClick();
		app.follow();
		// The opened page is whatever MainActivity now hosts, read through getCurrentActivity.
		return main.getCurrentActivity();
	}

	@Test
	public void requestInviteIgnore() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann"), bob = s.addUser("bob", "x", "Bob"),
				cid = s.addUser("cid", "x", "Cid"), dan = s.addUser("dan", "x", "Dan");
		// ann is friends with bob, and bob with cid and dan, so cid and dan are friends of a
		// friend for ann.
		befriend(s, ann, bob);
		befriend(s, bob, cid);
		befriend(s, bob, dan);
		// Eve is a contact entry of ann, not a server user.
		FriendRoutes.addContact(s, ann, "kx7", "Eve");
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		// The title bar's back button of the current page is what shows the left panel with the
		// grid.
		main.getCurrentActivity().findViewById(R.id.title_bar_left_button_back).performClick();
		Activity page = open(app, main, "Find friends");
		assertTrue(page instanceof ActivityRecommandedFriend);
		ListView list = page.findViewById(R.id.find_friend_recommanded_listview);
		find(list, "Cid").findViewById(R.id.item_friend_recommanded_add_button).performClick();
		// follow after the ignore lets the removal reach the list before the later checks.
		find(list, "Dan").findViewById(R.id.item_friend_recommanded_ignore_button).performClick();
		app.follow();
		// ListView only holds children for visible rows, so Eve's row near the end must be
		// scrolled in and laid out before find can see it.
		list.setSelection(list.getCount() - 1);
		app.settle();
		find(list, "Eve").findViewById(R.id.item_friend_recommanded_add_button).performClick();
		app.follow();
		// Adding cid sent a friend request: cid's pending requests hold exactly ann's uid.
		assertEquals(List.of(ann.uid), FriendRoutes.requests(s, cid.uid));
		assertEquals(null, find(list, "Dan"));
		// The added contact keeps its row, which now shows the added label.
		assertEquals(View.VISIBLE, find(list, "Eve").findViewById(R.id.item_friend_recommanded_added_textview).getVisibility());
		list.setSelection(0);
		// Back to the top so the header rows are laid out again.
		app.settle();
		// The two arrays are paired by index: the nth header row must open the nth screen class.
		int[] rows = {R.id.friend_header1_search_layout, R.id.friend_header1_bump_layout, R.id.friend_header1_contacts_layout,
				R.id.friend_header1_friends_layout};
		Class<?>[] screens = {ActivitySearchFriend.class, ActivityBumpFriend.class, ActivityInviteFriend.class, ActivitySNSInvite.class};
		for (int i = 0; i < rows.length; i++) {
			page.findViewById(rows[i]).performClick();
			assertEquals(screens[i], app.follow().getClass());
			// The opened screen is finished and followed back before the next row is tapped.
			app.top().finish();
			app.follow();
		}
		// The title bar's right button must open the friends-of-friend list.
		page.findViewById(R.id.title_bar_right_button).performClick();
		assertEquals(ActivityFriendsOfFriend.class, app.follow().getClass());
	}
}
