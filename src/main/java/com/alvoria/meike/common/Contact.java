/*
 * Holds a contact's name, actor, friend and group lists, phone and email, and sorts contacts by
 * name. Setters return the contact so calls can be chained. writeToParcel writes the fields in a
 * fixed order, and anything reading that parcel must use the same order: name, actor, friends,
 * phone, email, groups.
 */
package com.alvoria.meike.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvoria.user.KxActor;

import java.util.List;

public class Contact implements Parcelable, Comparable {

	public String label;

	private String name;

	private KxActor actor;

	public List friends;

	public List groups;

	private String phone;

	private String email;

	public Contact setName(String name) {
		this.name = name;
		return this;
	}

	public String getName() {
		return name;
	}

	public static final Creator CREATOR = new ProfileFriendsRender();

	public Contact(Parcel source) {

	}

	public int compareByName(Contact another) {
		// Compares lowercased names, so "alice" and "Alice" tie; both contacts need a non-null
		// name.
		return this.getName().toLowerCase()
				.compareTo(another.getName().toLowerCase());
	}

	public Contact setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public boolean isEmpty() {
		// True only when all six fields are null; label is not checked.
		return this.friends == null && this.groups == null && this.name == null
				&& this.actor == null && this.phone == null
				&& this.email == null;
	}

	public Contact setEmail(String email) {
		this.email = email;
		return this;
	}

	@Override
	public int compareTo(Object another) {
		// Throws ClassCastException if another is not a Contact.
		return this.compareByName((Contact) another);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Contact() {

	}

	@Override
	public String toString() {
		return this.getName();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeParcelable(this.actor, flags);
		dest.writeList(this.friends);
		dest.writeString(this.phone);
		dest.writeString(this.email);
		dest.writeList(this.groups);
	}

}
