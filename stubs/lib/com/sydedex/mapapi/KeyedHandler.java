// Stand-in for the map SDK's KeyedHandler: the engine module for the API key's service (not part of this build; it does nothing).
package com.sydedex.mapapi;

import android.content.Context;

class KeyedHandler extends ContextHandler {
	public KeyedHandler(MapEngine engine, Context context, String key) {
		super(engine, context);
	}
}
