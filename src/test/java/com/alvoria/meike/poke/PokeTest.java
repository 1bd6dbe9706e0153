/*
 * Creates one of Ann's own pokes through the face editor reached from Bob's profile, edits its
 * suffix, pokes Bob with it and deletes it, checking the server after each step. grid() finds the
 * visible smiley picker in a view tree, and poke() turns a flat index into a cell across the
 * panel's paged grids. Order matters: the poke panel only has cells after the reply button is
 * clicked and the slide settles. It is reopened after the editor closes so that its cells reflect
 * the saved poke.
 */
package com.alvoria.meike.poke;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import backend.BackendServer;
import backend.ProfileRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.chatting.SmileyGrid;
import com.alvoria.meike.friends.RecommendedFriendTest;
import com.alvoria.meike.testing.AppRunner;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One's own pokes from a friend's profile: create one (face picker), change it, poke with it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class PokeTest {

	@Rule
	public final AppRunner app = new AppRunner();

	/**
	 * Depth-first: children are searched before the view itself, and a grid that is not shown
	 * yields null, so a hidden picker elsewhere in the tree is passed over.
	 */
	private static SmileyGrid grid(View v) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			SmileyGrid g = grid(((ViewGroup) v).getChildAt(i));
			if (g != null) {
				return g;
			}
		}
		return v instanceof SmileyGrid && v.isShown() ? (SmileyGrid) v : null;
	}

	/** The poke panel's cells, in order. */
	private static View poke(Activity profile, int index) {
		ViewGroup pages = profile.findViewById(R.id.emotions_horizontal);
		for (int p = 0; p < pages.getChildCount(); p++) {
			ViewGroup cells = pages.getChildAt(p).findViewById(R.id.item_pokes_fixedgrid);
			// Pages are walked in order, and each page's cell count is taken off the index. If
			// each page held 4 cells, index 6 would skip page one and become cell 2 of page two.
			if (index < cells.getChildCount()) {
				return cells.getChildAt(index).findViewById(R.id.emotion_imageview);
			}
			index -= cells.getChildCount();
		}
		// An index past the last cell gives null, and the caller's performClick would then throw.
		return null;
	}

	@Test
	public void createEditPokeWithAndDelete() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann"), bob = s.addUser("bob", "x", "Bob");
		RecommendedFriendTest.befriend(s, ann, bob);
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		main.getCurrentActivity().findViewById(R.id.title_bar_right_button).performClick();
		RecommendedFriendTest.slide(app, main);
		ListView friends = main.findViewById(R.id.home_friend_listview);
		friends.performItemClick(RecommendedFriendTest.find(friends, "Bob"), 0, 0);
		Activity profile = app.follow();
		profile.findViewById(R.id.profile_header_large_avatar_image).performClick();
		RecommendedFriendTest.slide(app, profile);
		profile.findViewById(R.id.profile_reply_friend_button).performClick();
		RecommendedFriendTest.slide(app, profile);
		// While Ann has no poke of her own, cell 6 opens the face settings. Once one is saved,
		// cell 6 sends it and cell 7 opens the settings, as the later steps show.
		poke(profile, 6).performClick();
		app.follow();
		app.click(R.id.setting_face_create_btn);
		app.tap(app.top().findViewById(R.id.setting_face_create_icon_et));
		SmileyGrid smileys = grid(app.top().getWindow().getDecorView());
		// Choosing the first smiley gives the content "smile" that the server record below holds.
		app.tap(smileys.getChildAt(0));
		app.type(R.id.setting_face_create_prefix_et, "hugs");
		app.type(R.id.setting_face_create_suffix_et, "warmly");
		// Clicking create a second time saves the poke and returns the activity that lists Ann's
		// pokes.
		ListView faces = app.click(R.id.setting_face_create_btn).findViewById(R.id.setting_face_lv);
		faces.performItemClick(faces.getChildAt(0), 0, 0);
		app.follow();
		app.type(R.id.setting_face_create_suffix_et, "gently");
		app.click(R.id.setting_face_save_btn);
		// The list row shows prefix and suffix joined by an ellipsis, and it already carries the
		// edited suffix.
		assertEquals(List.of("hugs…gently"), app.texts().subList(2, 3));
		// The server stores the smiley name as content and the suffix under postfix.
		assertEquals("{\"type\":0,\"content\":\"smile\",\"prefix\":\"hugs\",\"postfix\":\"gently\"}", ProfileRoutes.pokes(s, ann.uid).get(0).toString());
		app.top().findViewById(R.id.title_bar_left_button).performClick();
		app.follow();
		// The panel is reopened so its cells are rebuilt with the new poke in slot 6.
		profile.findViewById(R.id.profile_reply_friend_button).performClick();
		RecommendedFriendTest.slide(app, profile);
		poke(profile, 6).performClick();
		app.follow();
		assertEquals("smile", ProfileRoutes.poked(s, bob.uid).get(0).getString("content"));
		poke(profile, 7).performClick();
		faces = app.follow().findViewById(R.id.setting_face_lv);
		faces.performItemClick(faces.getChildAt(0), 0, 0);
		app.follow();
		app.click(R.id.setting_face_del_btn);
		// Deleting the only poke leaves Ann's list on the server empty.
		assertEquals(List.of(), ProfileRoutes.pokes(s, ann.uid));
	}
}
