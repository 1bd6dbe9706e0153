/*
 * Lets a subclass write only compute(); AsyncTask hands its return value to onPostExecute on the
 * main thread.
 */
package com.alvoria.engine;

import android.os.AsyncTask;

/**
 * A background job: compute() runs off the main thread and its value reaches onPostExecute.
 */
public abstract class SimpleAsyncTask extends AsyncTask<Void, Void, Object> {

	public abstract Object compute();

	@Override
	protected Object doInBackground(Void... args) {
		return compute();
	}
}
