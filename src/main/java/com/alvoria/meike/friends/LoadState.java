/*
 * Load states a list can be in: NORMAL, LOADING, FAILED, FINISH and EXPEND.
 */
package com.alvoria.meike.friends;

public enum LoadState {
	NORMAL, LOADING, FAILED, FINISH, EXPEND
}
