/*
 * Registers a fake address book under the ContactsContract authority, opens the contacts row of
 * Find friends and taps a contact, expecting an SMS intent to its number carrying the invitation
 * text. AddressBook answers both queries the page makes: the contact list and the phone lookup for
 * one contact.
 */
package com.alvoria.meike.friends.contacts;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.friends.RecommendedFriendTest;
import com.alvoria.meike.testing.AppRunner;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Inviting a contact of the phone's address book by SMS, from Find friends. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {

	@Rule
	public final AppRunner app = new AppRunner();

	/** The phone's address book: Zoe (id 7, 5550101) and Al (id 8). */
	public static class AddressBook extends AppRunner.HostProvider {
		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The cursor takes the columns the app asked for, so each row must match their count
			// and order: id then name for contacts, a single number column for phones.
			MatrixCursor cursor = new MatrixCursor(columns);
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				cursor.addRow(new Object[] {"7", "Zoe"});
				cursor.addRow(new Object[] {"8", "Al"});
			} else if ("7".equals(args[0])) {
				cursor.addRow(new Object[] {"5550101"});
			}
			return cursor;
		}
	}

	@Test
	public void tappedContactGetsInvitationSms() {
		// Registered before start so the page's first query reaches it.
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		app.server.addUser("ann", "secret", "Ann");
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		main.getCurrentActivity().findViewById(R.id.title_bar_left_button_back).performClick();
		RecommendedFriendTest.open(app, main, "Find friends").findViewById(R.id.friend_header1_contacts_layout).performClick();
		ListView list = app.follow().findViewById(R.id.invite_friend_listview);
		// The provider returns Zoe first, yet the list shows Al before Zoe, so the page sorts by
		// name.
		assertEquals(List.of("Al", "Zoe"), app.texts().subList(2, 4));
		// Zoe's row is found by text and clicked as position 1, after Al.
		list.performItemClick(RecommendedFriendTest.find(list, "Zoe"), 1, 1);
		app.follow();
		// The invitation leaves as an external intent: the number in an smsto uri and the text in
		// the sms_body extra.
		assertEquals("smsto:5550101", app.external().getDataString());
		assertEquals(main.getString(R.string.invite_friend_sms), app.external().getStringExtra("sms_body"));
	}
}
