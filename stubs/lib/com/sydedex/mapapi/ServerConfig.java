// Stand-in for the map SDK's ServerConfig: the hosts of the map services (AsyncRequest sends every URL through NetworkUtil.resolveUrl, so kx.api.base points them at the backend stand-in).
package com.sydedex.mapapi;

class ServerConfig {
	private static final ServerConfig instance = new ServerConfig();

	static ServerConfig getInstance() {
		return instance;
	}

	String getMapHost() {
		return "http://maps.sydedex.example";
	}

	String getTrafficHost() {
		return "http://traffic.sydedex.example";
	}
}
