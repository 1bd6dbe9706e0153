/*
 * Request subclass whose overrides supply no parameters, no URL, zero retries and a null parse
 * result, and which only passes its constructor arguments on to AsyncRequest.
 */
package com.sydedex.mapapi;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;

class BooleanRequest extends AsyncRequest<Object, Boolean> {

	public BooleanRequest(Object input, Proxy proxy, String domain, String host, String query) {
		super(input, proxy, domain, host, query);
	}

	@Override
	protected String[] getParams() {
		return null;
	}

	@Override
	protected int getRetryCount() {
		return 0;
	}

	@Override
	protected Boolean parseStream(InputStream in) throws IOException {
		return null;
	}

	@Override
	protected String getUrl() {
		return null;
	}
}
