/*
 * Fans messages out to a set of Handlers: each dispatch builds one fresh Message per registered
 * handler, with the fixed what code, the object and, for dispatchWithArg, arg1.
 */
package com.alvoria.meike.record;

import android.os.Handler;
import android.os.Message;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Handler消息的处理，根据what将消息发送到多个处理的handler上
 */
public class MessageDispatcher {
	public MessageDispatcher(int what) {
		this.what = what;
	}

	private int what;
	private HashSet handlers = new HashSet();

	public void addHandler(Handler handler) {
		// Removing first keeps one entry per handler, so repeated registration is harmless.
		handlers.remove(handler);
		handlers.add(handler);
	}

	public void dispatch(Object obj) {
		for (Iterator iterator = handlers.iterator(); iterator.hasNext();) {
			Handler handler = (Handler) iterator.next();
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}

	public void dispatchWithArg(Object obj, int amp) {
		for (Iterator iterator = handlers.iterator(); iterator.hasNext();) {
			Handler handler = (Handler) iterator.next();
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = obj;
			msg.arg1 = amp;
			handler.sendMessage(msg);
		}
	}

	public void removeHandler(Handler handler) {
		handlers.remove(handler);
	}
}
