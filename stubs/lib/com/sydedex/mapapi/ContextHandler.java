// Stand-in for the map SDK's ContextHandler: base of the engine's modules, which MapEngine's refresh loop drives.
package com.sydedex.mapapi;

import android.content.Context;

class ContextHandler {
	protected MapEngine engine;
	protected Context context;

	public ContextHandler(MapEngine engine, Context context) {
		this.engine = engine;
		this.context = context;
	}

	public void onStart() {
		init();
	}

	public void onTick() {
		incrementAttempts();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
		save();
	}

	public void onDestroy() {
		release();
	}

	public void init() {
	}

	public void save() {
	}

	public void release() {
	}

	public void incrementAttempts() {
	}
}
