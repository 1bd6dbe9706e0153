/*
 * Carries one reply's code, items, total, message and server time from an engine to its listener.
 */
package com.alvoria.engine;

import java.util.List;
import java.util.Map;

/**
 * The outcome of one request: code 1 is success, any other code a failure (the server's error
 * code, or -1001 for a reply that could not be read), with the params the request was built from.
 */
public class EngineResult {

	/**
	 * Public, so engines set it directly; isSuccess accepts only 1, and a null result counts as
	 * failure.
	 */
	public int code;
	private List items;
	/**
	 * Stays 0 unless the parser sets it.
	 */
	private int total;
	private String message;
	/**
	 * The engine's own map, as createResult passes it, so it reflects later changes to the
	 * engine's params.
	 */
	private Map params;
	/** The server's clock at the reply, in seconds; 0 when the reply gave none. */
	long time;

	public static boolean isSuccess(EngineResult result) {
		return result != null && result.code == 1;
	}

	public int getCode() {
		return code;
	}

	public long getTime() {
		return time;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Map getParams() {
		return params;
	}

	public void setParams(Map params) {
		this.params = params;
	}
}
