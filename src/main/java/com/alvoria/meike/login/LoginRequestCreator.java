package com.alvoria.meike.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads mode, then data; this order must match the order in which LoginRequest writes them.
 */
final class LoginRequestCreator implements Parcelable.Creator<LoginRequest> {
		public LoginRequest createFromParcel(Parcel in) {
			LoginRequest request = new LoginRequest();
			request.mode = in.readInt();
			request.data = in.readString();
			return request;
		}

		public LoginRequest[] newArray(int size) {
			return new LoginRequest[size];
		}
	}
