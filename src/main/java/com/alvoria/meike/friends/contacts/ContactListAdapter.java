/*
 * Adapts the sorted contact list for the invite screen. getView inflates rows from the base
 * adapter's context and loads photos through its host, and the constructor passes the activity as
 * both.
 */
package com.alvoria.meike.friends.contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvoria.engine.BaseListAdapter;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.ImageSource;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.R;
import com.alvoria.meike.common.Contact;
import com.alvoria.user.Gender;

import java.util.ArrayList;

/**
 * Address book rows: the contact's photo and name.
 */
class ContactListAdapter extends BaseListAdapter {

	ContactListAdapter(KXDownloadPicActivity activity, ArrayList contacts) {
		super(activity, activity, contacts);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only a missing row is inflated, without a parent.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_invite_contact, null);
		Contact contact = (Contact) getItem(position);
		// The photo is looked up by the contact's label as a mobile contact image, with no gender
		// known.
		host.displayUserAvatar(view.findViewById(R.id.invite_contact_avatar),
				new MediaUrl(contact.label, ImageSource.MOBILE_CONTACT), Gender.UNKNOWN, ImageSize2.LOGO_60);
		((TextView) view.findViewById(R.id.invite_contact_name)).setText(contact.getName());
		return view;
	}
}
