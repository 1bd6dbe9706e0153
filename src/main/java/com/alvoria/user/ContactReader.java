/*
 * Reads named contacts and their phone numbers from the system contacts provider. readContacts
 * puts each contact's id in its label, and readPhone takes that id back. Both close their cursor
 * on every path.
 */
package com.alvoria.user;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.alvoria.log.IoUtils;
import com.alvoria.meike.common.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts that have a name; a contact's label is its contact id.
 */
public class ContactReader {

	public List<Contact> readContacts(Context context) {
		List<Contact> contacts = new ArrayList<Contact>();
		// The projection fixes the indexes used below: 0 is the id, 1 the display name; contacts
		// with no name are left out.
		Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME },
				ContactsContract.Contacts.DISPLAY_NAME + " IS NOT NULL", null, null);
		try {
			// A null cursor gives an empty list rather than an exception.
			while (cursor != null && cursor.moveToNext()) {
				Contact contact = new Contact().setName(cursor.getString(1));
				// The id is kept as a string, the same form readPhone takes as contactId.
				contact.label = cursor.getString(0);
				contacts.add(contact);
			}
		} finally {
			IoUtils.closeQuietly(cursor);
		}
		return contacts;
	}

	/** The first phone number of the contact with this id, or "" when it has none. */
	public String readPhone(Context context, String contactId) {
		// The id is bound as a selection argument in place of "?", not joined into the SQL.
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
		try {
			// With no sort order, "first" is whatever row the provider returns first.
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			IoUtils.closeQuietly(cursor);
		}
	}
}
