/*
 * Drives profile screens as Ann against a seeded BackendServer. The first test uploads two avatars
 * so a history exists, deletes the older one from the history strip, and checks that the strip
 * stays hidden once one avatar is left. The second visits Bob: it pokes him, moves him under Ann's
 * alias face, uses the cover menu, opens chat and lists his friends. The third opens three
 * strangers from the recommendations, uses a different stranger button on each, and then checks
 * requests and friendships on the server.
 */
package com.alvoria.meike.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import backend.BackendServer;
import backend.FriendRoutes;
import backend.NewsRoutes;
import backend.ProfileRoutes;
import backend.SettingsRoutes;

import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.chatting.ActivityChatting;
import com.alvoria.meike.friends.RecommendedFriendTest;
import com.alvoria.meike.testing.AppRunner;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Profiles: one's own (news, deleting an old avatar), a friend's (poke, move, chat, cover, friends), strangers'. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Rule
	public final AppRunner app = new AppRunner();

	/**
	 * All accounts in these tests use the password "secret". Only Ann signs in.
	 */
	private MainActivity signIn(String account) {
		app.start();
		return (MainActivity) app.signIn(account, "secret");
	}

	@Test
	public void ownProfileDeletesOldAvatar() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann");
		// Two uploads give Ann a current avatar and one older one. After the loop, ann.logo is the
		// second upload.
		for (int i = 0; i < 2; i++) {
			ann.logo = s.store(new byte[] {1});
			ProfileRoutes.logoSet(s, ann);
		}
		// A null location stores the news without a place.
		NewsRoutes.add(s, ann, new JSONObject().put("type", 1).put("content", NewsRoutes.text("Hello there")), null);
		MainActivity main = signIn("ann");
		main.getCurrentActivity().findViewById(R.id.title_bar_left_button_back).performClick();
		ProfileActivity profile = (ProfileActivity) RecommendedFriendTest.open(app, main, "Profile");
		assertTrue(app.texts().contains("Hello there"));
		profile.findViewById(R.id.profile_header_large_avatar_image).performClick();
		RecommendedFriendTest.slide(app, main);
		// The assertion below shows this cell holds the older avatar. After the dialog's first
		// item is chosen, only the current logo is left on the server.
		app.tap(profile.headerRender.avatarHistoryPagedView.getChildAt(0).findViewById(R.id.avatar_history_item_1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		app.follow();
		assertEquals(List.of(ann.logo), ProfileRoutes.logos(s, ann.uid));
		assertEquals(1, profile.headerRender.historyItems.size());
		// Reopening the header with a single avatar left shows no history layout.
		profile.findViewById(R.id.profile_header_large_avatar_image).performClick();
		RecommendedFriendTest.slide(app, main);
		assertEquals(View.GONE, profile.headerRender.avatarHistoryLayout.getVisibility());
	}

	@Test
	public void friendProfile() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann"), bob = s.addUser("bob", "x", "Bob"), cid = s.addUser("cid", "x", "Cid");
		// Ann's alias face id is her uid plus 100000. Moving Bob below files him under that face,
		// as faceOf confirms.
		SettingsRoutes.of(s).subFaces.put(ann.uid, new JSONObject().put("faceid", 100000 + ann.uid));
		RecommendedFriendTest.befriend(s, ann, bob);
		RecommendedFriendTest.befriend(s, bob, cid);
		bob.cover = "http://images.example/i/syscover/3.jpg";
		NewsRoutes.add(s, bob, new JSONObject().put("type", 1).put("content", NewsRoutes.text("Bob was here")), null);
		// The cover step writes a file into KXApplication.dcimDir, and that path is only used when
		// external storage reports as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = signIn("ann");
		main.getCurrentActivity().findViewById(R.id.title_bar_right_button).performClick();
		RecommendedFriendTest.slide(app, main);
		ListView list = main.findViewById(R.id.home_friend_listview);
		list.performItemClick(RecommendedFriendTest.find(list, "Bob"), 0, 0);
		ProfileActivity profile = (ProfileActivity) app.follow();
		assertTrue(app.texts().contains("Bob was here"));
		profile.findViewById(R.id.profile_header_large_avatar_image).performClick();
		RecommendedFriendTest.slide(app, profile);
		profile.findViewById(R.id.profile_reply_friend_button).performClick();
		RecommendedFriendTest.slide(app, profile);
		// The first poke cell sends content "0", which is the string the server records.
		app.tap(((ViewGroup) profile.findViewById(R.id.emotions_horizontal)).getChildAt(0).findViewById(R.id.emotion_imageview));
		assertEquals("0", ProfileRoutes.poked(s, bob.uid).get(0).getString("content"));
		profile.findViewById(R.id.profile_move_friend_button).performClick();
		RecommendedFriendTest.slide(app, profile);
		profile.findViewById(R.id.profile_move_friend_question).findViewById(R.id.question_confirm_button).performClick();
		app.follow();
		assertEquals(100000 + ann.uid, FriendRoutes.faceOf(s, ann, bob.uid));
		// Dialog item 1 is chosen first, then item 0, from the cover's long-press menu. Together
		// they leave Ann with Bob's cover and exactly one file in the DCIM directory.
		for (int item = 1; item >= 0; item--) {
			profile.findViewById(R.id.profile_header_cover_imageswitcher).performLongClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
			app.follow();
		}
		assertEquals(bob.cover, ann.cover);
		assertEquals(1, new File(KXApplication.dcimDir).list().length);
		profile.findViewById(R.id.profile_privacy_message_button).performClick();
		assertEquals(ActivityChatting.class, app.follow().getClass());
		// Finishing the chat returns to Bob's profile, so its title bar can be used next.
		app.top().finish();
		app.follow();
		profile.titleBar.getVisibleRightView().performClick();
		RecommendedFriendTest.slide(app, profile);
		// The friends screen shows a heading, then Bob's friends: Ann and Cid.
		assertEquals(List.of("Friends of Bob", "Ann", "Cid"), app.texts().subList(0, 3));
	}

	@Test
	public void strangerIsAskedRequestsAreAgreedAndIgnored() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann"), bob = s.addUser("bob", "x", "Bob");
		BackendServer.User cid = s.addUser("cid", "x", "Cid"), dan = s.addUser("dan", "x", "Dan"), eve = s.addUser("eve", "x", "Eve");
		RecommendedFriendTest.befriend(s, ann, bob);
		for (BackendServer.User u : List.of(cid, dan, eve)) {
			RecommendedFriendTest.befriend(s, bob, u);
		}
		FriendRoutes.request(s, dan, ann.uid);
		FriendRoutes.request(s, eve, ann.uid);
		MainActivity main = signIn("ann");
		main.getCurrentActivity().findViewById(R.id.title_bar_left_button_back).performClick();
		ListView list = RecommendedFriendTest.open(app, main, "Find friends").findViewById(R.id.find_friend_recommanded_listview);
		// buttons[i] pairs with names.get(i): Cid is sent a request, Dan's request is confirmed,
		// and Eve's is put off with later.
		int[] buttons = {R.id.profile_stranger_addfriend_button, R.id.profile_stranger_confirm_button, R.id.profile_stranger_later_button};
		List<String> names = List.of("Cid", "Dan", "Eve");
		for (int i = 0; i < 3; i++) {
			// Rows far down may not be built until scrolled to, so the list jumps to its end and
			// settles before each search.
			list.setSelection(list.getCount() - 1);
			app.settle();
			View row = RecommendedFriendTest.find(list, names.get(i));
			list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
			Activity profile = app.follow();
			profile.findViewById(buttons[i]).performClick();
			app.follow();
			// Finishing the stranger's profile returns to the recommendations list for the next
			// round.
			profile.finish();
			app.follow();
		}
		// Cid holds Ann's request, Dan is now a friend after Bob, and putting Eve off still leaves
		// Ann with no open requests.
		assertEquals(List.of(ann.uid), FriendRoutes.requests(s, cid.uid));
		assertEquals(List.of(bob.uid, dan.uid), List.copyOf(ann.friends));
		assertEquals(List.of(), FriendRoutes.requests(s, ann.uid));
	}
}
