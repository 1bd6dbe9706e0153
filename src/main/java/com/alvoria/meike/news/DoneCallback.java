/*
 * Single notification that an asynchronous step finished, used to chain face loads.
 */
package com.alvoria.meike.news;

public interface DoneCallback {
	void onDone();
}
