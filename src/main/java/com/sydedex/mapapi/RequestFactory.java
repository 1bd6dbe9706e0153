/*
 * Creates the request for a given entry and receives its parsed result.
 */
package com.sydedex.mapapi;

import java.net.Proxy;

interface RequestFactory<T, V> {
	
	AsyncRequest<T, V> createTask(T entry, Proxy proxy, String host, String path, String query);
	
	void onResult(V results);
}
