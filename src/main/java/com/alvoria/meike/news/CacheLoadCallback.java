/*
 * Handles the engine's reply to an async face cache load. A successful result with items replaces
 * the target list's contents, then the optional DoneCallback fires. onFailure does nothing, so the
 * callback is reached only through onSuccess.
 */
package com.alvoria.meike.news;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

import java.util.ArrayList;

class CacheLoadCallback implements EngineListener {
	final FaceCache owner;
	final CountedList target;
	final DoneCallback callback;

	CacheLoadCallback(FaceCache owner, CountedList target, DoneCallback callback) {
		this.owner = owner;
		this.target = target;
		this.callback = callback;
	}

	@Override
	public void onFailure() {
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(EngineResult result) {
		if (EngineResult.isSuccess(result)) {
			ArrayList items = (ArrayList) result.getItems();
			// An empty or missing item list keeps whatever the target already holds.
			if (null != items && items.size() > 0) {
				target.clear();
				target.addAll(items);
			}

		}
		// Runs whether or not the result was a success or carried items.
		if (null != callback) callback.onDone();
	}

}
