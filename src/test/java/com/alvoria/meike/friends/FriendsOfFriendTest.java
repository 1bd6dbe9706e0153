/*
 * Makes Ann a friend of Bob and Bob a friend of Cid, so Cid shows among Ann's friends of friends,
 * and adding him sends Ann's request. The test then returns to the main grid, opens the chats tab
 * and picks Bob in the friend picker. The chat that opens carries Bob in its intent.
 */
package com.alvoria.meike.friends;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import backend.BackendServer;
import backend.FriendRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.chatting.ActivityChatting;
import com.alvoria.meike.testing.AppRunner;
import com.alvoria.user.KxActor;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friends of friends from Find friends (adding one), and the friend picker of the chats tab. */
@RunWith(RobolectricTestRunner.class)
public class FriendsOfFriendTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void addFriendOfFriendThenPickFriendToChat() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann"), bob = s.addUser("bob", "x", "Bob"), cid = s.addUser("cid", "x", "Cid");
		RecommendedFriendTest.befriend(s, ann, bob);
		RecommendedFriendTest.befriend(s, bob, cid);
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		main.getCurrentActivity().findViewById(R.id.title_bar_right_button).performClick();
		RecommendedFriendTest.slide(app, main);
		main.getCurrentActivity().findViewById(R.id.title_bar_left_button_back).performClick();
		Activity page = RecommendedFriendTest.open(app, main, "Find friends");
		// The Find friends page's right title button opens the friends-of-friends list.
		page.findViewById(R.id.title_bar_right_button).performClick();
		Activity fof = app.follow();
		RecommendedFriendTest.find(fof.findViewById(R.id.find_friend_friend_listview), "Cid")
				.findViewById(R.id.item_friend_recommanded_add_button).performClick();
		app.follow();
		assertEquals(List.of(ann.uid), FriendRoutes.requests(s, cid.uid));
		// Finishing the list returns to the Find friends page, whose back button then leads to the
		// grid.
		fof.finish();
		app.follow();
		page.findViewById(R.id.title_bar_left_button_back).performClick();
		main.getCurrentActivity().findViewById(R.id.title_bar_left_button_back).performClick();
		Activity messages = RecommendedFriendTest.open(app, main, "Messages");
		RecommendedFriendTest.find(messages.getWindow().getDecorView(), "Chats").performClick();
		RecommendedFriendTest.slide(app, main);
		messages.findViewById(R.id.select_friend_forchat_imagebutton).performClick();
		Activity select = app.follow();
		ListView list = select.findViewById(R.id.select_friend_listview);
		list.performItemClick(RecommendedFriendTest.find(list, "Bob"), 0, 0);
		Activity chat = app.follow();
		assertEquals(ActivityChatting.class, chat.getClass());
		// The chat gets its peer as a KxActor under request_in_intent, and that actor's uid is
		// Bob's.
		assertEquals(bob.uid, ((KxActor) chat.getIntent().getParcelableExtra("request_in_intent")).getUid());
	}
}
