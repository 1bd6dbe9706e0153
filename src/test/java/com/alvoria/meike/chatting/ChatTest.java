/*
 * Runs a whole chat against the backend with RefreshNewMessageService started by hand. Messages
 * pass through that service asynchronously, so the test polls with MessageHost.until instead of
 * fixed waits. state reads a message's sendState from the list's adapter by exact content, or
 * gives -1 if the message is absent. The test waits for 1 after an accepted send and 2 after a
 * refused one. The finally block destroys the service so its work does not outlive the test.
 */
package com.alvoria.meike.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;
import backend.ChatRoutes;
import backend.FriendRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.meike.chatting.engine.MessageDetailItem;
import com.alvoria.meike.message.ActivityMessageMain;
import com.alvoria.meike.message.MessageHost;
import com.alvoria.meike.friends.RecommendedFriendTest;
import com.alvoria.meike.service.RefreshNewMessageService;
import com.alvoria.meike.testing.AppRunner;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Chat from the conversations tab: history, a smiley, a failed send resent, a message coming in, copy and delete. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Rule
	public final AppRunner app = new AppRunner();

	static int state(ListView list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			MessageDetailItem m = (MessageDetailItem) list.getItemAtPosition(i);
			// Exact match; with duplicates, the earliest row's state is returned.
			if (m.content.equals(text)) {
				return m.sendState;
			}
		}
		return -1;
	}

	static void send(AppRunner app, String text) {
		app.type(R.id.chatting_content_et, text);
		((EditText) app.top().findViewById(R.id.chatting_content_et)).setSelection(text.length());
	}

	@Test
	public void chatWithFriend() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann"), bob = s.addUser("bob", "x", "Bob");
		// Bob asks and Ann agrees, making them friends; Bob's Hi Ann is already history when the
		// chat opens.
		FriendRoutes.request(s, bob, ann.uid);
		FriendRoutes.agree(s, ann, bob.uid, ann.uid);
		ChatRoutes.send(s, bob, ann.uid, "Hi Ann");
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		RefreshNewMessageService service = app.startService(RefreshNewMessageService.class);
		try {
			// Waits until the chat engine holds Ann's login info before the chats are opened.
			MessageHost.until(app, () -> ChatDataManager.getInstance().loginInfos.get(ann.uid) != null);
			main.getCurrentActivity().findViewById(R.id.title_bar_left_button_back).performClick();
			ActivityMessageMain centre = (ActivityMessageMain) RecommendedFriendTest.open(app, main, "Messages");
			MessageHost.click(app, MessageHost.find(centre.getWindow().getDecorView(), "Chats"));
			MessageHost.idle(app, 1000);
			ActivityChatting chat = (ActivityChatting) MessageHost.click(app, MessageHost.find(centre.getListView(), "Bob"));
			ListView list = chat.findViewById(R.id.lv_result);
			MessageHost.until(app, () -> MessageHost.find(list, "Hi Ann") != null);

			send(app, "Hello ");
			app.click(R.id.chatting_switch);
			SmileyGrid smileys = (SmileyGrid) ((SmileyPanel) chat.findViewById(R.id.chatting_smiley_panel)).flipper.getChildAt(0);
			// Child 1 of the first smiley page is the one that comes out as [laugh] in the sent
			// text.
			app.tap(smileys.getChildAt(1));
			app.click(R.id.chatting_switch);
			app.click(R.id.chatting_send_btn);
			MessageHost.until(app, () -> state(list, "Hello [laugh]") == 1);
			assertEquals(List.of("Hello [laugh]"), ChatRoutes.texts(s, ann.uid, bob.uid));

			// The change is made under the server object's monitor, so it does not interleave with
			// a request the app sends meanwhile.
			synchronized (s) {
				ann.friends.remove(bob.uid);
			}
			send(app, "Still there?");
			app.click(R.id.chatting_send_btn);
			// With Bob out of Ann's friends, the send is refused and the message ends in state 2.
			MessageHost.until(app, () -> state(list, "Still there?") == 2);
			synchronized (s) {
				ann.friends.add(bob.uid);
			}
			// The failure icon opens a menu whose item 0 resends; with the friendship back, the
			// message reaches state 1 and the server holds both texts in order.
			app.tap(MessageHost.find(list, "Still there?").findViewById(R.id.chatting_state_iv));
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			MessageHost.until(app, () -> state(list, "Still there?") == 1);
			assertEquals(List.of("Hello [laugh]", "Still there?"), ChatRoutes.texts(s, ann.uid, bob.uid));

			// Bob's message has to arrive through the running service, with no action in the app.
			ChatRoutes.send(s, bob, ann.uid, "How are you?");
			MessageHost.idle(app, 1000);
			MessageHost.until(app, () -> MessageHost.find(list, "How are you?") != null);

			MessageHost.find(list, "Hello [laugh]").findViewById(R.id.chatting_content_tv).performLongClick();
			// In the long-click menu, item 1 copies and item 0 deletes; the deleted message leaves
			// both the visible rows and the adapter.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			ClipboardManager clipboard = (ClipboardManager) chat.getSystemService("clipboard");
			assertEquals("Hello [laugh]", clipboard.getText().toString());
			MessageHost.find(list, "How are you?").findViewById(R.id.chatting_content_tv).performLongClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			app.follow();
			assertNull(MessageHost.find(list, "How are you?"));
			assertEquals(-1, state(list, "How are you?"));
		} finally {
			service.onDestroy();
		}
	}
}
