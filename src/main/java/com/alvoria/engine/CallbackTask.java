/*
 * Drives an EngineBase on an AsyncTask. startTask sets the engine and its context, execute then
 * runs engine.execute off the main thread, and onPostExecute turns a null result into onFailure
 * and anything else into onSuccess. The PageInfo is only kept for callers to read.
 */
package com.alvoria.engine;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs an engine in the background and hands the result to onSuccess on the main thread, or
 * calls onFailure when there was no reply or the task was cancelled. By default both go to the
 * listener given; subclasses override them instead.
 */
public class CallbackTask extends AsyncTask<Void, Void, EngineResult> {

	EngineBase engine;
	private EngineListener listener;
	private PageInfo pageInfo;

	public CallbackTask() {
	}

	CallbackTask(EngineListener listener, PageInfo pageInfo) {
		this.listener = listener;
		this.pageInfo = pageInfo;
	}

	public void startTask(Context context, EngineBase engine) {
		engine.setContext(context);
		// startTask must run before execute, or doInBackground meets a null engine.
		this.engine = engine;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	@Override
	protected EngineResult doInBackground(Void... args) {
		return engine.execute();
	}

	@Override
	protected void onPostExecute(EngineResult result) {
		if (result == null)
			onFailure();
		else
			onSuccess(result);
	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute, so a cancelled task reports failure even
		// if a reply had come.
		onFailure();
	}

	protected void onSuccess(EngineResult result) {
		if (listener != null)
			listener.onSuccess(result);
	}

	protected void onFailure() {
		if (listener != null)
			listener.onFailure();
	}
}
