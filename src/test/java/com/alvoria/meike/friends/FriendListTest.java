/*
 * Gives Ann a sub-face, two friends and an invited contact, then opens her friend list in the
 * right panel and switches it to edit mode. It handles each row in turn: Bob is moved, Cid is
 * deleted and Eve's invitation is deleted. Each action is confirmed with a button that appears in
 * the row itself. slide follows every tap so the panel's animations finish before the next row is
 * looked up.
 */
package com.alvoria.meike.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import backend.BackendServer;
import backend.FriendRoutes;
import backend.SettingsRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.testing.AppRunner;

import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One's friends in the right panel: move one to the other face, delete one, take an invitation back. */
@RunWith(RobolectricTestRunner.class)
public class FriendListTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void moveDeleteAndCancelInvite() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann"), bob = s.addUser("bob", "x", "Bob"), cid = s.addUser("cid", "x", "Cid");
		SettingsRoutes.of(s).subFaces.put(ann.uid, new JSONObject().put("faceid", 100000 + ann.uid));
		RecommendedFriendTest.befriend(s, ann, bob);
		RecommendedFriendTest.befriend(s, ann, cid);
		FriendRoutes.addContact(s, ann, "kx7", "Eve");
		FriendRoutes.invite(s, ann, "kx7");
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		main.getCurrentActivity().findViewById(R.id.title_bar_right_button).performClick();
		RecommendedFriendTest.slide(app, main);
		ListView list = main.findViewById(R.id.home_friend_listview);
		main.findViewById(R.id.item_friend_header_edit).performClick();
		RecommendedFriendTest.slide(app, main);
		for (String[] row : List.of(new String[] {"Bob", "move"}, new String[] {"Cid", "del"}, new String[] {"Eve", "del"})) {
			// Each row is found again by name, because the list may have been rebuilt after the
			// previous change.
			RecommendedFriendTest.find(list, row[0]).findViewById(row[1].equals("move") ? R.id.item_friend_move_imageview
					: R.id.item_friend_del_imageview).performClick();
			RecommendedFriendTest.slide(app, main);
			RecommendedFriendTest.find(list, row[0]).findViewById(R.id.question_confirm_button).performClick();
			RecommendedFriendTest.slide(app, main);
			RecommendedFriendTest.slide(app, main);
		}
		// The move put Bob under Ann's sub-face id.
		assertEquals(100000 + ann.uid, FriendRoutes.faceOf(s, ann, bob.uid));
		assertFalse(ann.friends.contains(cid.uid));
		// Deleting Eve's row took the invitation back on the server.
		assertFalse(FriendRoutes.invited(s, ann, "kx7"));
		// Only footer views are left, so all three rows are gone, the moved Bob included.
		assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
	}
}
