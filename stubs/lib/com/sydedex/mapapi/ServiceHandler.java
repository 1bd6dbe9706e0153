// Stand-in for the map SDK's ServiceHandler: the engine module for the SDK's own services (not part of this build; it does nothing).
package com.sydedex.mapapi;

import android.content.Context;

class ServiceHandler extends ContextHandler {
	public ServiceHandler(MapEngine engine, Context context) {
		super(engine, context);
	}
}
