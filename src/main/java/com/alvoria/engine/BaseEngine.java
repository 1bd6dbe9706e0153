/*
 * Runs one API call on the calling thread. execute sends through HttpRequester, signed with the
 * current user's token, and retries once after an HTTP 401 by running a RefreshTokenRequest. It
 * then parses the body and, on success, writes it to the per-face reply cache. handleRawBody
 * unwraps the reply envelope, broadcasts session-ending codes on MessageBus and records the server
 * time, while the subclass's parseResponse builds the result. fetchWithCache reads cached replies
 * back through the same path, with readingCache keeping their stale times off the clock. All
 * engines share tokenLock and the tokenRefreshing flag.
 */
package com.alvoria.engine;

import android.content.Context;
import android.os.Message;

import com.alvoria.http.HttpException;
import com.alvoria.http.HttpMethod;
import com.alvoria.http.HttpRequester;
import com.alvoria.log.FileUtil;
import com.alvoria.log.Logger;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.MessageBus;
import com.alvoria.meike.api.request.RefreshTokenRequest;
import com.alvoria.net.TransferListener;
import com.alvoria.user.LoginInfo;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the API. The reply is {"result": {"ret": 0, "data": ..., "total": ...}} on success
 * and {"result": {"ret": code, "error": text}} on failure; parseResponse and buildErrorResult get
 * the inner object. A reply without "result" (the xAuth token replies) goes to parseResponse as
 * it is.
 */
public abstract class BaseEngine extends EngineBase {

	private static final String TAG = "BaseEngine";
	private static final String API_BASE = "https://api.snapshare.example/";

	/**
	 * Static, so a refresh flagged by any engine holds back the sends of all of them in
	 * waitForToken.
	 */
	protected static final Object tokenLock = new Object();
	/**
	 * volatile, so a change made on one thread is seen by sends on other threads.
	 */
	private static volatile boolean tokenRefreshing;

	protected String apiPath;
	protected HttpMethod httpMethod;
	protected String cacheFileName;
	/**
	 * When cleared, handleRawBody leaves the result's time at 0 and the clock untouched.
	 */
	private boolean parseEnabled = true;
	/** Set while a cached reply is read: its servertime is old, so it must not set the clock. */
	private boolean readingCache;
	private TransferListener listener;

	protected abstract EngineResult parseResponse(JSONObject json);

	protected EngineResult buildErrorResult(JSONObject json) {
		// A missing ret gives code 0, and a missing error gives an empty message, since optString
		// defaults to an empty string.
		EngineResult result = createResult(json.optInt("ret", 0));
		result.setMessage(json.optString("error"));
		return result;
	}

	/**
	 * Sends the request and reads the reply. Null means no reply came. An HTTP 401 on the
	 * default send refreshes the token once and sends again, unless shouldRetryToken says no.
	 * A successful reply is cached when shouldCache says so.
	 */
	@Override
	public EngineResult execute() {
		// A null body means the send failed, including after the one retry; no result is made, so
		// CallbackTask reports onFailure.
		String body = send(shouldRetryToken());
		if (body == null)
			return null;
		EngineResult result = readBody(body);
		if (EngineResult.isSuccess(result) && shouldCache())
			FileUtil.setCacheData(cacheId(), getCacheFileName(), body);
		return result;
	}

	private String send(boolean retryToken) {
		try {
			return sendRequest();
		} catch (HttpException e) {
			Logger.e(TAG, String.valueOf(apiPath), e);
			// Any other status, or a 401 on the retry itself, ends with null; the false passed
			// below allows only one refresh.
			if (e.statusCode != 401 || !retryToken)
				return null;
			// With no signed-in user the refresh is skipped, and the request is simply sent once
			// more.
			refreshToken();
			return send(false);
		}
	}

	private void refreshToken() {
		User user = UserManager.getCurrentUser();
		if (user == null)
			return;
		RefreshTokenRequest refresh = new RefreshTokenRequest();
		refresh.setContext(context);
		refresh.buildParams(user.getLoginInfo().getUid(), user.getLoginInfo().getExtra());
		refresh.execute();
	}

	private EngineResult readBody(String body) {
		try {
			return handleRawBody(body);
		} catch (Exception e) {
			Logger.e(TAG, "unreadable reply to " + apiPath, e);
			// Runtime exceptions from parseResponse, such as a missing field, land here and get
			// the same unreadable-reply code as bad JSON.
			return createResult(-1001);
		}
	}

	/**
	 * Splits a reply body into success (ret 0) and error. With parsing enabled the reply's
	 * servertime (seconds) also becomes the result's time and sets the application's clock.
	 */
	public EngineResult handleRawBody(String body) {
		JSONObject json;
		try {
			json = new JSONObject(body);
		} catch (JSONException e) {
			return createResult(-1001);
		}
		// {"result": {"ret": 0, "data": []}} yields the inner object; a body with no result key
		// goes to parseResponse whole and gets no server time.
		JSONObject envelope = json.optJSONObject("result");
		if (envelope == null)
			return parseResponse(json);
		int ret = envelope.optInt("ret", 0);
		// token expired or signed in elsewhere: the live screens send the user to sign in again
		if (ret == 100103 || ret == 100114 || ret == 100115)
			MessageBus.getInstance().send(Message.obtain(null, ret));
		// A non-zero ret, such as 100103, reaches buildErrorResult after the broadcast; only ret 0
		// is parsed as data.
		EngineResult result = ret != 0 ? buildErrorResult(envelope) : parseResponse(envelope);
		if (isParseEnabled() && result != null) {
			// optLong gives 0 when servertime is absent.
			result.time = envelope.optLong("servertime");
			if (!readingCache)
				KXApplication.getInstance().setServerTimeOffset(result.time);
		}
		return result;
	}

	/** Sends to the API host, signed with the current user's token. */
	protected String sendRequest() throws HttpException {
		// Waiting here keeps a send from going out while the token is being replaced.
		waitForToken();
		User user = UserManager.getCurrentUser();
		// With no user, the request goes out unsigned.
		return new HttpRequester(context).request(API_BASE + apiPath, httpMethod, getRequestParams(), null,
				listener, user == null ? null : user.getLoginInfo());
	}

	/** Sends signed with the current user's login; null when no reply came. */
	protected String executeSync(Context context, String url, HttpMethod method, Map params) {
		User user = UserManager.getCurrentUser();
		return executeSignedSync(context, url, method, params, user == null ? null : user.getLoginInfo());
	}

	/** Sends signed with the given login; null when no reply came. */
	protected String executeSignedSync(Context context, String url, HttpMethod method, Map params,
			LoginInfo loginInfo) {
		try {
			return new HttpRequester(context).request(url, method, params, null, listener, loginInfo);
		} catch (HttpException e) {
			Logger.e(TAG, url, e);
			return null;
		}
	}

	/** The params as sent; subclasses may send a changed copy. */
	protected Map getRequestParams() {
		// The same map that createResult attaches to results; HttpRequester signs a copy of it, so
		// the signing fields never show up here.
		return params;
	}

	public boolean isPost() {
		return httpMethod == HttpMethod.POST;
	}

	/** Gets upload progress of the request body. */
	public void setListener(TransferListener listener) {
		this.listener = listener;
	}

	public void setParseEnabled(boolean parseEnabled) {
		this.parseEnabled = parseEnabled;
	}

	protected boolean isParseEnabled() {
		return parseEnabled;
	}

	/** Whether an HTTP 401 refreshes the token and sends again. */
	protected boolean shouldRetryToken() {
		return true;
	}

	/** Blocks while a token refresh runs. */
	protected void waitForToken() {
		synchronized (tokenLock) {
			while (tokenRefreshing) {
				try {
					tokenLock.wait();
				} catch (InterruptedException e) {
					// An interrupt ends the wait, and the send goes ahead.
					return;
				}
			}
		}
	}

	protected static boolean isTokenRefreshing() {
		return tokenRefreshing;
	}

	protected static void setTokenRefreshing(boolean refreshing) {
		tokenRefreshing = refreshing;
	}

	protected String getCacheFileName() {
		return cacheFileName;
	}

	/** Whether this kind of request keeps its reply: those with a cache file name. */
	public boolean isCacheAllowed() {
		return cacheFileName != null;
	}

	/** Whether this request, with its params, is one whose reply is kept. */
	public boolean isCacheableRequest() {
		return true;
	}

	public boolean shouldCache() {
		return isCacheAllowed() && isCacheableRequest();
	}

	/**
	 * Replies are cached per face: loadCacheAsyncSimple reads the current face's copy,
	 * loadCacheAsync and fetchWithCache the copy of the face id given.
	 */
	private static int cacheId() {
		User user = UserManager.getCurrentUser();
		// When nobody is signed in the cache id is -1, so all such replies share one copy per file
		// name.
		return user == null ? -1 : user.getCurrentFaceId();
	}

	public CacheLoadTask loadCacheAsyncSimple(Context context, EngineListener listener) {
		return loadCacheAsync(context, cacheId(), listener);
	}

	public CacheLoadTask loadCacheAsync(Context context, int cacheId, EngineListener listener) {
		CacheLoadTask task = new CacheLoadTask(cacheId, listener);
		// startTask must come before execute: it gives the engine its context and the task its
		// engine.
		task.startTask(context, this);
		task.execute();
		return task;
	}

	/** The cached reply read on the calling thread; code 0 when there is none. */
	public EngineResult fetchWithCache(Context context, int cacheId) {
		this.context = context;
		String body = FileUtil.readCacheData(cacheId, getCacheFileName());
		// No cached copy gives a result with code 0, not null, so a CacheLoadTask listener gets
		// onSuccess with a result that isSuccess calls failed.
		if (body == null)
			return createResult(0);
		readingCache = true;
		try {
			return readBody(body);
		} finally {
			// The flag is cleared even when reading throws, so later live replies set the clock
			// again.
			readingCache = false;
		}
	}
}
