/*
 * Receives the end of one background request, on the main thread, from CallbackTask.
 */
package com.alvoria.engine;

/**
 * onSuccess gets every reply, failed ones too (check EngineResult.isSuccess); onFailure means no
 * reply: the network failed or the task was cancelled.
 */
public interface EngineListener {

	void onSuccess(EngineResult result);

	void onFailure();
}
