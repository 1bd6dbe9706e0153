/*
 * Callback that takes one android.os.Message through onMessage.
 */
package com.alvoria.meike.friends;

import android.os.Message;

public interface MessageListener {
	void onMessage(Message msg);
}
