/*
 * Parcelable description of how the login screen opens: a mode and an account string.
 * writeToParcel writes the mode and then the data, so the creator must read them back in that
 * order.
 */
package com.alvoria.meike.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvoria.user.User;
import com.alvoria.user.UserManager;

public class LoginRequest implements Parcelable {

	int mode;
	String data;
	
	/**
	 * Mode 1 carries an empty account; modes 2 and 3 carry the current user's account, or an empty
	 * string when no user is set; any other mode throws IllegalArgumentException.
	 */
	public static LoginRequest forMode(int mode) {
		LoginRequest request = new LoginRequest();
		request.mode = mode;
		User user = UserManager.getCurrentUser();
		switch (mode) {
		case 1:
			request.data = "";
			break;
		case 2:
			request.data = user == null ? "" : user.getLoginInfo().getAccount();
			break;
		case 3:
			request.data = user == null ? "" : user.getLoginInfo().getAccount();
			break;
		default:
			throw new IllegalArgumentException("Not supported mode: " + mode);
		}
		return request;
	}
	
	public int getMode() {
		return mode;
	}
	
	public void setData(String account){
		data=account;
	}
	public String getData(){
		return data;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mode);
		out.writeString(data);
	}

	public static final Parcelable.Creator CREATOR = new LoginRequestCreator();
}
