/*
 * Forwards content change notifications to a Handler. Each onChange with a non-null handler posts
 * a new Message with what = 2, and the same handler is given to ContentObserver for delivery of
 * the callback.
 */
package com.alvoria.db;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;

public class DbChangeObserver extends ContentObserver{

	
	Handler handler;
	
	public DbChangeObserver(Handler handler) {
		super(handler);
		
		this.handler = handler;
	}


	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		
		if (this.handler != null) {
			Message m = Message.obtain();
			m.what = 2;
			handler.sendMessage(m);
		}
	}
}
