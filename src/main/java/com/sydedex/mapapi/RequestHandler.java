package com.sydedex.mapapi;

import android.content.Context;

import java.net.Proxy;

/**
 * createTask returns null and onResult ignores results, so subclasses must supply both.
 */
class RequestHandler<T, V> extends ContextHandler implements RequestFactory<T, V> {

	protected int attempts = 0;

	public RequestHandler(MapEngine session, Context c) {
		super(session, c);
	}

	@Override
	public AsyncRequest<T, V> createTask(T entry, Proxy proxy, String host, String path, String query) { 
		return null;
	}

	/**
	 * Proxy, key, platform and device id are read from the engine session on every call.
	 */
	protected ProxyRequest<T, V> createLoader() {
		return new ProxyRequest<T, V>(this, engine.session.getProxy(), engine.session.getKey(), engine.session.getPlatform(), engine.session.getDeviceId());
	}

	@Override
	public void incrementAttempts() {
		attempts++;
	}

	@Override
	public void onResult(V result) { }
}
