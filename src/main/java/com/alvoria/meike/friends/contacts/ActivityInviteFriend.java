/*
 * Lists the device contacts for inviting. onCreate reads them once through ContactReader, sorts
 * them and hands them to ContactListAdapter. A tap on a row looks up that contact's phone and
 * opens an SMS with the invite text. The same reader serves both the list and the phone lookup.
 */
package com.alvoria.meike.friends.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvoria.log.IntentUtil;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.common.Contact;
import com.alvoria.user.ContactReader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The phone's address book, sorted by name; tapping a contact opens an SMS that invites them.
 */
public class ActivityInviteFriend extends KXDownloadPicActivity implements AdapterView.OnItemClickListener {
	private final ContactReader reader = new ContactReader();
	private ContactListAdapter adapter;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, ActivityInviteFriend.class));
	}

	@Override
	protected void initTitleBar(View view) {
		super.initTitleBar(view);
		titleBar.setTitleRes(R.string.section_contact_friends);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friend);
		// The contacts are copied into a new list so that sorting does not reorder the reader's
		// collection; they follow Contact's natural order.
		ArrayList contacts = new ArrayList(reader.readContacts(this));
		Collections.sort(contacts);
		adapter = new ContactListAdapter(this, contacts);
		ListView listView = (ListView) findViewById(R.id.invite_friend_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Contact contact = (Contact) adapter.getItem(position);
		// The phone is read at tap time by the contact's label rather than kept in the list.
		IntentUtil.sendSms(this, reader.readPhone(this, contact.label), getString(R.string.invite_friend_sms));
	}
}
