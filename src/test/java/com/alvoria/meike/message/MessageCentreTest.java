/*
 * Seeds ann's account from dan's side (a friendship, a smile and a comment on her news, a chat
 * message, a poke) before start, then runs the message-polling service and walks the message
 * centre's four tabs. Changes by other users go through MessageHost.call and the route helpers,
 * and the app's asynchronous answers are awaited with MessageHost.until. The service is started by
 * hand and destroyed in finally so its polling ends with the test.
 */
package com.alvoria.meike.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import backend.BackendServer;
import backend.ChatRoutes;
import backend.FriendRoutes;
import backend.NewsRoutes;
import backend.ProfileRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.activity.NewsDetailActivity;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.meike.friends.RecommendedFriendTest;
import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.meike.service.RefreshNewMessageService;
import com.alvoria.meike.testing.AppRunner;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The message centre: opens on notices (the first tab with news), each tab's actions, pulling for new requests. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

	@Rule
	public final AppRunner app = new AppRunner();

	/** A finger pulling the list down from its top and letting go. */
	static void pull(ListView list) {
		// All events share down time 0; Y grows 100 px per move, from 150 to 2150, a 2000 px drag
		// down.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 150, 0));
		for (int i = 1; i <= 20; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 100, 150 + i * 100, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 100, 2150, 0));
	}

	/** Whether u's news shows u's own smile. */
	static boolean smiled(BackendServer s, BackendServer.User u) {
		try {
			// The first news item's footprints JSON is searched as text for the uid followed by a
			// comma, e.g. "uid":1, which keeps uid 1 from matching 12.
			return NewsRoutes.items(s, u.uid).get(0).getJSONObject("footprints").toString().contains("\"uid\":" + u.uid + ",");
		} catch (Exception e) {
			// JSON errors become assertion failures so the helper fits a BooleanSupplier.
			throw new AssertionError(e);
		}
	}

	@Test
	public void messageCentre() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann"), bob = s.addUser("bob", "x", "Bob"),
				cid = s.addUser("cid", "x", "Cid"), dan = s.addUser("dan", "x", "Dan");
		RecommendedFriendTest.befriend(s, dan, ann);
		// Type 6 news with text content; its actionid is what the smile and comment refer to.
		long news = NewsRoutes.add(s, ann, new JSONObject().put("type", 6).put("content", NewsRoutes.text("Sunny day")), null)
				.getJSONObject("action").getLong("actionid");
		// A smile is a comment call with type=1 and its content URL-encoded in the query.
		MessageHost.call(s, dan, "comment/smile.json", "actionid=" + news + "&type=1&content=%E2%98%BA");
		MessageHost.call(s, dan, "comment/add.json", "actionid=" + news + "&content=Nice");
		ChatRoutes.send(s, dan, ann.uid, "Lunch?");
		MessageHost.call(s, dan, "user/poke.json", "fuid=" + ann.uid + "&type=0&content=smile");
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		RefreshNewMessageService service = app.startService(RefreshNewMessageService.class);
		try {
			// An unread entry for ann in the chat engine shows the first poll has come in.
			MessageHost.until(app, () -> ChatDataManager.getInstance().getFaceUnread(ann.uid) != null);
			main.getCurrentActivity().findViewById(R.id.title_bar_left_button_back).performClick();
			ActivityMessageMain centre = (ActivityMessageMain) RecommendedFriendTest.open(app, main, "Messages");
			RecommendedFriendTest.slide(app, main);
			// currentTab 1 is Notices: Requests has nothing new, so the centre opens on the first
			// tab with news.
			assertEquals(1, centre.currentTab);
			// Each tab label is followed by its unread count in text order; Requests has none.
			assertTrue(Collections.indexOfSubList(app.texts(), List.of("Requests", "Notices", "2", "Comments", "1", "Chats", "1")) > 0);
			ListView list = centre.getListView();
			assertNotNull(MessageHost.find(list, "Dan poked you"));

			// Tapping the smile row opens the smiler's profile.
			assertTrue(MessageHost.click(app, MessageHost.find(list, "Dan smiled at your news")) instanceof ProfileActivity);
			app.back();
			View smile = MessageHost.find(list, "Dan smiled at your news");
			// The arrow opens the row's action bar.
			MessageHost.click(app, smile.findViewById(R.id.iv_up_down));
			app.tap(smile.findViewById(R.id.btn_save_poke));
			// Saving the poke stores it among ann's pokes on the server, with the smile as
			// content.
			MessageHost.until(app, () -> !ProfileRoutes.pokes(s, ann.uid).isEmpty());
			assertEquals("☺", ProfileRoutes.pokes(s, ann.uid).get(0).getString("content"));
			MessageHost.click(app, smile.findViewById(R.id.iv_up_down));
			app.tap(smile.findViewById(R.id.btn_reply));
			// The emotion picker nests three levels; the first cell's first child is the first
			// smile.
			ViewGroup pokes = (ViewGroup) ((ViewGroup) ((ViewGroup) smile.findViewById(R.id.emotions_horizontal)).getChildAt(0)).getChildAt(0);
			app.tap(((ViewGroup) pokes.getChildAt(0)).getChildAt(0));
			// Replying with a smile puts ann's own footprint on her news.
			MessageHost.until(app, () -> smiled(s, ann));
			MessageHost.click(app, smile.findViewById(R.id.iv_up_down));
			assertTrue(app.tap(smile.findViewById(R.id.btn_view_detail)) instanceof NewsDetailActivity);
			app.click(R.id.title_bar_left_button);

			MessageHost.click(app, MessageHost.find(centre.getWindow().getDecorView(), "Comments"));
			assertNotNull(MessageHost.find(list, "Dan: 1  Dan：Nice"));
			assertTrue(MessageHost.click(app, MessageHost.find(list, "Sunny day")) instanceof NewsDetailActivity);
			app.click(R.id.title_bar_left_button);
			// After the detail was opened the count is gone from the comment row.
			assertNotNull(MessageHost.find(list, "Dan:  Dan：Nice"));

			MessageHost.click(app, MessageHost.find(centre.getWindow().getDecorView(), "Requests"));
			FriendRoutes.request(s, bob, ann.uid);
			FriendRoutes.request(s, cid, ann.uid);
			// The requests are made after the tab is shown, so the list is pulled to fetch them.
			pull(list);
			app.follow();
			View bobRow = MessageHost.find(list, "Bob wants to be your friend");
			MessageHost.click(app, bobRow.findViewById(R.id.btn_deal_with));
			app.tap(bobRow.findViewById(R.id.btn_agree));
			View cidRow = MessageHost.find(list, "Cid wants to be your friend");
			MessageHost.click(app, cidRow.findViewById(R.id.btn_deal_with));
			app.tap(cidRow.findViewById(R.id.btn_deal_later));
			// Agreeing and deferring both empty ann's requests on the server; the deferred row
			// then reads Request ignored.
			MessageHost.until(app, () -> FriendRoutes.requests(s, ann.uid).isEmpty() && MessageHost.find(list, "Request ignored.") != null);
			assertTrue(ann.friends.contains(bob.uid));
			assertNotNull(MessageHost.find(list, "You are now friends."));

			MessageHost.click(app, MessageHost.find(centre.getWindow().getDecorView(), "Chats"));
			MessageHost.find(list, "Lunch?").performLongClick();
			// The first item of the long-press dialog deletes the chat.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			app.follow();
			assertNull(MessageHost.find(list, "Lunch?"));
		} finally {
			// Stops polling even when an assertion failed.
			service.onDestroy();
		}
	}
}
