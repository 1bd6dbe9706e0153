/*
 * Signs request params in place with OAuth 1.0 HMAC-SHA1, using the app's consumer key and secret
 * plus an optional user token and token secret. sign adds the protocol fields first, so they are
 * part of what is signed. It sorts every signable pair by key, builds the signature base string
 * from the method, the bare URL and that sorted query, and stores the Base64 digest as
 * oauth_signature. HttpRequester calls sign for each signed send, and buildSignedParams uses it
 * for the login form; HttpRequester also uses encode to build its query strings.
 */
package com.alvoria.http;

import android.util.Base64;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OAuth 1.0 HMAC-SHA1 signing, for the xAuth login and for the calls made with a user's token.
 */
public final class XAuthSigner {

	private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";

	/**
	 * The form of an xAuth access-token request: the user's name and password, the captcha's
	 * rcode and code when given, and the OAuth fields with their signature.
	 */
	public static Map buildSignedParams(String url, String username, String password, String token,
			String rcode, String code) {
		Map params = new HashMap();
		params.put("x_auth_username", username);
		params.put("x_auth_password", password);
		params.put("x_auth_mode", "client_auth");
		if (rcode != null)
			params.put("rcode", rcode);
		if (code != null)
			params.put("code", code);
		// No token secret is passed, so the signing key ends in a bare &.
		sign("POST", url, params, token, null);
		return params;
	}

	/**
	 * Adds the oauth_* fields and oauth_signature to params. Files and null values are not
	 * signed; the URL is taken without its query.
	 */
	static void sign(String method, String url, Map params, String token, String tokenSecret) {
		params.put("oauth_consumer_key", CONSUMER_KEY);
		// A fresh random nonce and the time in seconds make each signing differ, even for the same
		// params.
		params.put("oauth_nonce", Long.toHexString(new Random().nextLong()));
		params.put("oauth_signature_method", "HMAC-SHA1");
		params.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		params.put("oauth_version", "1.0");
		if (token != null)
			params.put("oauth_token", token);

		StringBuilder query = new StringBuilder();
		// The TreeMap sorts the pairs by key, as the base string needs; that only works while all
		// keys are mutually comparable, such as all Strings.
		Iterator it = new TreeMap(params).entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			if (e.getValue() == null || e.getValue() instanceof File)
				continue;
			if (query.length() > 0)
				query.append('&');
			query.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		int q = url.indexOf('?');
		// For a POST to a/b?x=1 this signs "POST&" + encode("a/b") + "&" + the encoded sorted
		// pairs, so x=1 plays no part.
		String base = method + "&" + encode(q < 0 ? url : url.substring(0, q)) + "&" + encode(query);
		// The key is always the encoded consumer secret, an &, and the encoded token secret; the &
		// stays even when the token secret is absent.
		String key = encode(CONSUMER_SECRET) + "&" + (tokenSecret == null ? "" : encode(tokenSecret));
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			params.put("oauth_signature",
					Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** RFC 3986 percent-encoding, as OAuth asks. */
	static String encode(Object value) {
		try {
			// "a b*~" comes out of URLEncoder as "a+b*%7E" and leaves here as "a%20b%2A~".
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20")
					.replace("*", "%2A").replace("%7E", "~");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
