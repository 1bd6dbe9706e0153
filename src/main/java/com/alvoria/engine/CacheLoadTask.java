/*
 * Reads the engine's cached reply for one cache id on the background thread, and hands the result
 * through CallbackTask to the listener.
 */
package com.alvoria.engine;

/**
 * Reads an engine's cached reply in the background instead of asking the network.
 */
public class CacheLoadTask extends CallbackTask {

	private final int cacheId;

	CacheLoadTask(int cacheId, EngineListener listener) {
		super(listener, null);
		this.cacheId = cacheId;
	}

	@Override
	protected EngineResult doInBackground(Void... args) {
		// The cast means only a BaseEngine can be started on this task.
		return ((BaseEngine) engine).fetchWithCache(engine.context, cacheId);
	}
}
