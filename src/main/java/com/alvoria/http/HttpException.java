/*
 * Tells a status failure from a connection failure by its statusCode, keeping the cause for the
 * latter.
 */
package com.alvoria.http;

/**
 * A request that got no usable reply: statusCode is the HTTP status, or 0 when the connection
 * failed.
 */
public class HttpException extends Exception {

	public final int statusCode;

	public HttpException(int statusCode) {
		// For status 401 the message reads "HTTP 401".
		super("HTTP " + statusCode);
		this.statusCode = statusCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
		this.statusCode = 0;
	}
}
