/*
 * The two request kinds HttpRequester sends: GET puts params in the URL, POST in the body.
 */
package com.alvoria.http;

public enum HttpMethod {
	GET, POST
}
