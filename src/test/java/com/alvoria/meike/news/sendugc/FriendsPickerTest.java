/*
 * Checks the picker of friends to post with. Twenty-one server friends and one phone contact are
 * offered, and one of each is picked for a text post, which must name them in the order picked.
 * Reopening the picker must list the friend just used first. Clicking every unselected friend row
 * must stop at 20 and show a toast. The nested Contacts provider is registered under the contacts
 * authority, so the picker reads its one contact from it.
 */
package com.alvoria.meike.news.sendugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import backend.BackendServer;
import backend.FriendRoutes;
import backend.NewsRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.compose.RowFriend;
import com.alvoria.meike.testing.AppRunner;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The "with friends" picker: the server's friends and the phone's contacts, then the recent ones; at most 20. */
@RunWith(RobolectricTestRunner.class)
public class FriendsPickerTest {

	@Rule
	public final AppRunner app = new AppRunner();

	/** The phone's contacts: one, Carol, without a photo. */
	public static class Contacts extends AppRunner.HostProvider {
		/**
		 * Any query other than the contacts list, such as a photo lookup, gets an empty cursor
		 * with only the photo column, so Carol has no photo.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (!uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				return new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO});
			}
			MatrixCursor c = new MatrixCursor(projection);
			// The row fills the caller's projection in order, so it assumes two columns: an id,
			// then a name.
			c.addRow(new Object[] {"7", "Carol"});
			return c;
		}
	}

	@Test
	public void friendsContactsRecentAtMost20() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann");
		for (int i = 1; i <= 21; i++) {
			// Zero-padding makes every name unique as a substring: "Friend 01" does not occur
			// inside "Friend 10", whereas "Friend 1" would, and pick matches with contains.
			BackendServer.User f = s.addUser("f" + i, "x", String.format("Friend %02d", i));
			// Each friendship is a request from Ann that the friend then agrees to.
			FriendRoutes.request(s, ann, f.uid);
			FriendRoutes.agree(s, f, ann.uid, f.uid);
		}
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Posting.menu(app, "ann", R.id.menu_ugc_word);
		app.click(R.id.with_friends_lyt);
		Posting.pick(app, "Friend 01");
		Posting.pick(app, "Carol");
		app.click(R.id.with_friends_complete_btn);
		app.type(R.id.input_word_ev, "Picnic");
		Posting.post(app);
		JSONArray with = NewsRoutes.items(s, ann.uid).get(0).getJSONObject("action").getJSONArray("bewith");
		// The server friend is stored by uid and the contact by name, in the order picked.
		assertEquals(String.valueOf(s.findAccount("f1").uid), with.getJSONObject(0).getString("uid"));
		assertEquals("Carol", with.getJSONObject(1).getString("name"));

		Posting.menu(app, R.id.menu_ugc_word);
		ActivitySelectWithFriends picker = (ActivitySelectWithFriends) app.click(R.id.with_friends_lyt);
		// Friend 01, used in the previous post, now leads the list.
		assertEquals("Friend 01", ((RowFriend) ((ListView) picker.findViewById(R.id.lv_result)).getItemAtPosition(0)).nickname);
		ListView list = picker.findViewById(R.id.lv_result);
		// Clicks every friend row that is not yet selected; with 21 friends the clicks run past
		// 20, so the last one is refused.
		for (int i = 0; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			if (row instanceof RowFriend && !picker.selectedFriends.contains(row)) {
				list.performItemClick(null, i, 0);
			}
		}
		// The refusal shows as the latest toast, and the selection stays at exactly 20.
		assertEquals("You can pick at most 20 friends.", ShadowToast.getTextOfLatestToast());
		assertEquals(20, picker.selectedFriends.size());
		// Reopens the app; the earlier post's text must be in the feed.
		Posting.feed(app);
		assertTrue(app.texts().contains("Picnic"));
	}
}
