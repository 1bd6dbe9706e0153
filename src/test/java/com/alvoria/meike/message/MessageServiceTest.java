/*
 * Drives the signed-in app against the in-process backend to check the new-message service end to
 * end. The backend is seeded first, then the app starts and Ann signs in, and only then is the
 * service started, so a friend request and three unread messages are already waiting when it first
 * polls. The assertions read the news header, the main grid and the posted notification. Receiving
 * is then switched off in the settings, and the app is backed out of until the main screen
 * finishes; only that last step may request the service's stop.
 */
package com.alvoria.meike.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import backend.BackendServer;
import backend.ChatRoutes;
import backend.FriendRoutes;

import com.alvoria.meike.NotificationIds;
import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.meike.friends.RecommendedFriendTest;
import com.alvoria.meike.service.RefreshNewMessageService;
import com.alvoria.meike.testing.AppRunner;

import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message service: new messages and requests show on the news header and the main grid, new messages in a notification; turned off in the settings, leaving the app stops it. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void pollsUntilTurnedOff() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann"), bob = s.addUser("bob", "x", "Bob"), dan = s.addUser("dan", "x", "Dan");
		// Dan is made Ann's friend and sends three messages, while Bob only sends a request, so
		// the header expects a count of 1 and the grid a count of 3.
		RecommendedFriendTest.befriend(s, dan, ann);
		FriendRoutes.request(s, bob, ann.uid);
		for (String text : List.of("Lunch?", "At noon?", "Ann?")) {
			ChatRoutes.send(s, dan, ann.uid, text);
		}
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		// Started only after sign-in, so the service runs with Ann signed in.
		RefreshNewMessageService service = app.startService(RefreshNewMessageService.class);
		try {
			Activity home = main.getCurrentActivity();
			TextView count = home.findViewById(R.id.notice_newmsg_count_textview);
			// The count arrives asynchronously, so the test waits for it rather than reading it at
			// once.
			MessageHost.until(app, () -> count.isShown() && "1".equals(count.getText().toString()));
			assertEquals("Bob wants to be your friend", ((TextView) home.findViewById(R.id.notice_newmsg_textview)).getText().toString());
			// Leaves the header's screen before sliding over to the main grid.
			home.findViewById(R.id.title_bar_left_button_back).performClick();
			RecommendedFriendTest.slide(app, main);
			// The "3" must sit directly before the "Messages" label among the shown texts, and not
			// at the very first position.
			assertTrue(Collections.indexOfSubList(app.texts(), List.of("3", "Messages")) > 0);
			NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
			// Unwraps the notification's pending intent through the shadows to read the intent it
			// would send.
			Intent opens = shadowOf(shadowOf(notices).getNotification(NotificationIds.MESSAGE).contentIntent).getSavedIntent();
			assertEquals(ChatDataManager.notifyAction, opens.getAction());
			assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

			Activity settings = RecommendedFriendTest.open(app, main, "Settings");
			settings.findViewById(R.id.setting_msg_rl).performClick();
			app.follow();
			app.click(R.id.setting_msg_receive_notice_rl);
			app.back();
			// Changing the setting must not by itself request the service's stop.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
			// Presses back at most five times, settling after each, until the main activity is
			// finishing; the bound keeps the loop finite if back never finishes it.
			for (int i = 0; i < 5 && !main.isFinishing(); i++) {
				main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				app.settle();
			}
			Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
			assertEquals(RefreshNewMessageService.class.getName(), stopped.getComponent().getClassName());
		} finally {
			// Runs the service's teardown even when an assertion above fails.
			service.onDestroy();
		}
	}
}
