/*
 * Base for background loaders: the constructor starts a pool of worker threads running FetchLoop
 * over inputQueue. Results go into resultQueue and are handed to deliver on the creating thread
 * through the Handler. release clears running, closes the input queue and waits for the workers.
 */
package com.sydedex.mapapi;

import android.content.Context;
import android.os.Handler;

import java.net.Proxy;
import java.util.ArrayList;

abstract class AsyncLoader<T, V> extends ContextHandler {
	protected boolean running = true;
	protected abstract int getPoolSize();

	protected abstract int getBatchSize();

	private Runnable fetchRunner = new FetchLoop(this);
	Runnable deliverRunner = new DeliverLoop(this);

	final Handler handler = new Handler();
	protected BlockingBatchQueue<T> inputQueue;
	protected SynchronizedList<V> resultQueue;

	private ThreadBatch worker;

	protected abstract V fetch(ArrayList<T> items);

	protected abstract V fetch(ArrayList<T> items, Proxy proxy);

	protected abstract void deliver(V v);

	public AsyncLoader(MapEngine host, Context context) {
		super(host, context);
		this.inputQueue = new BlockingBatchQueue<T>();
		this.resultQueue = new SynchronizedList<V>();
		// getPoolSize is called from this superclass constructor before subclass fields are set,
		// so overrides must not rely on subclass instance state.
		this.worker = new ThreadBatch(getPoolSize(), fetchRunner);
		this.worker.startAll();
	}

	@Override
	public void release() {
		this.running = false;
		this.inputQueue.close();
		try {
			this.worker.joinAll();
		} catch (Exception e) {
		}
	}
}
