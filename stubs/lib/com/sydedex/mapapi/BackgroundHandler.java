// Stand-in for the map SDK's BackgroundHandler: the engine module for work while the map is in the background (not part of this build; it does nothing).
package com.sydedex.mapapi;

import android.content.Context;

class BackgroundHandler extends ContextHandler {
	public BackgroundHandler(MapEngine engine, Context context) {
		super(engine, context);
	}
}
