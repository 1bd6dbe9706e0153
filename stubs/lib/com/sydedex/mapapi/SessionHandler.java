// Stand-in for the map SDK's SessionHandler: the engine module for the user's session (not part of this build; it does nothing).
package com.sydedex.mapapi;

import android.content.Context;

class SessionHandler extends ContextHandler {
	public SessionHandler(MapEngine engine, Context context) {
		super(engine, context);
	}
}
