// Stand-in for the map SDK's CacheFetchTask: the upload of CacheManager's pending records; that service is not part of this build, so it has no URL and gives no snapshot.
package com.sydedex.mapapi;

import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;

class CacheFetchTask extends AsyncRequest<ArrayList<ProfileFriendsRender>, CacheSnapshot> {
	public CacheFetchTask(ArrayList<ProfileFriendsRender> items, Proxy proxy, String key, String sign, String language) {
		super(items, proxy, key, sign, language);
	}

	@Override
	protected String getUrl() {
		return null;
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
	protected CacheSnapshot parseStream(InputStream in) {
		return null;
	}
}
