// Stand-in for the map SDK's AsyncRequest: one HTTP GET of getUrl() plus getParams(), retried, its answer parsed by the subclass.
package com.sydedex.mapapi;

import com.alvoria.net.NetworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

abstract class AsyncRequest<T, V> {
	protected T keys;
	protected Proxy proxy;

	public AsyncRequest(T input, Proxy proxy, String key, String platform, String deviceId) {
		this.keys = input;
		this.proxy = proxy;
	}

	protected abstract String getUrl();

	protected abstract String[] getParams();

	protected abstract int getRetryCount();

	protected abstract V parseStream(InputStream in) throws IOException;

	/** The result when there is no URL or every try failed. */
	protected V copyTiles() {
		return null;
	}

	public V getResult() {
		String url = getUrl();
		if (url == null) {
			return copyTiles();
		}
		String[] params = getParams();
		for (int i = 0; params != null && i < params.length; i++) {
			url += params[i];
		}
		url = NetworkUtil.resolveUrl(url);
		for (int i = 0; i <= getRetryCount(); i++) {
			try (InputStream in = new URL(url).openConnection(proxy == null ? Proxy.NO_PROXY : proxy).getInputStream()) {
				return parseStream(in);
			} catch (IOException e) {
			}
		}
		return copyTiles();
	}

	protected String readString(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}
}
