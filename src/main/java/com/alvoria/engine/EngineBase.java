/*
 * Holds what every request needs, a mutable params map and a context, and runs the request either
 * synchronously through execute() or on a new CallbackTask. Every async entry point builds the
 * same task, and all but the three-argument requestAsync pass no page info. Results from
 * createResult carry this map itself, so later changes to params show through on them.
 */
package com.alvoria.engine;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request: params to send, execute() to run it on the calling thread, and the async calls that
 * run it on a CallbackTask.
 */
public abstract class EngineBase {

	/**
	 * A raw map, so any key or value type may go in; HttpRequester turns values into strings, or
	 * into file parts for File values.
	 */
	protected Map params = new HashMap();
	protected Context context;

	public abstract EngineResult execute();

	/** A result with the given code that carries this request's params. */
	public EngineResult createResult(int code) {
		EngineResult result = new EngineResult();
		result.code = code;
		result.setParams(params);
		return result;
	}

	protected List wrapInList(Object item) {
		List list = new ArrayList(1);
		list.add(item);
		return list;
	}

	public Map getParams() {
		return params;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/** A null params map keeps the params already built. */
	public void setContextAndParams(Context context, Map params) {
		this.context = context;
		if (params != null)
			this.params = params;
	}

	public CallbackTask requestAsync(Context context, EngineListener listener, PageInfo pageInfo) {
		// Each call makes a new task, since an AsyncTask runs only once.
		CallbackTask task = new CallbackTask(listener, pageInfo);
		task.startTask(context, this);
		task.execute();
		return task;
	}

	public CallbackTask requestAsync(Context context, EngineListener listener) {
		return requestAsync(context, listener, null);
	}

	public CallbackTask requestAsyncSimple(Context context, EngineListener listener) {
		return requestAsync(context, listener, null);
	}

	public CallbackTask execute(Context context, EngineListener listener) {
		return requestAsync(context, listener, null);
	}

	public CallbackTask loadAsync(Context context, EngineListener listener) {
		return requestAsync(context, listener, null);
	}
}
