/*
 * Lists the outcomes of loading the user at start.
 */
package com.alvoria.user;

/**
 * Outcome of loading the stored user at start; getUser() is the user that load found.
 */
public enum LoadResult {
	GOTOGuidePage,
	LoadUserInfoOK,
	UserNoLoginInfo,
	NoSuchUser,
	LoadUserInfoFailed;

	/**
	 * Each constant is a single shared object, so setting user on a constant affects every reader
	 * of that constant.
	 */
	User user;

	public User getUser() {
		return user;
	}
}
