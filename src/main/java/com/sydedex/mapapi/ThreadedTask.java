/*
 * Each execute runs process on a new thread, and the result comes back through a Handler on the
 * looper from XmlUtils.getLooper, where onResult gets it. The proxy, url, key and sign fields are
 * kept for subclasses.
 */
package com.sydedex.mapapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.Proxy;

abstract class ThreadedTask<T, V> {
	protected Proxy proxy;
	protected String url;
	protected String key;
	protected String sign;
	private ResultHandler resultHandler;

	public ThreadedTask(Proxy proxy, String url, String key, String sign) {
		this.proxy = proxy;
		this.url = url;
		this.key = key;
		this.sign = sign;
		// The looper must already exist when the task is constructed, since the Handler is bound
		// here.
		this.resultHandler = new ResultHandler(XmlUtils.getLooper());
	}

	public void execute(T param) {
		new WorkerThread(param).start();
	}

	protected abstract V process(T param);

	protected abstract void onResult(V result);

	class ResultHandler extends Handler {
		public ResultHandler(Looper looper) {
			super(looper);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			V result = (V) msg.obj;
			onResult(result);
		}
	}
	
	class WorkerThread extends Thread {
		T param;

		public WorkerThread(T param) {
			this.param = param;
		}

		@Override
		public void run() {
			V result = process(param);
			// The result, possibly null, travels in obj and is cast back to V in handleMessage.
			Message msg = resultHandler.obtainMessage(0, 0, 0, result);
			resultHandler.sendMessage(msg);
		}
	}
}
