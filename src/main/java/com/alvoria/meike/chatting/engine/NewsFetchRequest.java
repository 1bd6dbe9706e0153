/*
 * Fetches a chat page from a host built out of the login info, rather than from the base engine's
 * API path. applyParams must run first, because sendRequest reads the type, host, cookie and
 * faceId fields it sets. sendRequest returns the raw response text, and parseResponse turns the
 * JSON into a result holding one ChatPage parsed with the same type.
 */
package com.alvoria.meike.chatting.engine;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.http.HttpRequester;
import com.alvoria.log.Logger;

import java.util.Map;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class NewsFetchRequest extends BaseEngine {
	int type;
	String host;
	String cookie;
	int faceId;

	public NewsFetchRequest() {
		apiPath = "news/getlist";
		httpMethod = HttpMethod.GET;
	}

	@Override
	protected EngineResult parseResponse(JSONObject jsonObject) {
		EngineResult result = createResult(1);
		// A missing "total" counts as 0, and the single parsed page is wrapped as the only list
		// item.
		result.setTotal(jsonObject.optInt("total", 0));
		JSONObject dataObject = jsonObject.optJSONObject("data");
		result.setItems(wrapInList(ChatPage.parse(type, dataObject)));
		return result;
	}

	@Override
	public String sendRequest() {
		// nextInt(1000000) yields 0 to 999999, so num lies between 12345678 and 13345677 and
		// changes on each call.
		int num = new Random().nextInt(1000000) + 12345678;
		String url = String.format("http://%s/k/%s/%s/%s",
				new Object[] { host, Integer.valueOf(num), Integer.valueOf(type),
						Integer.valueOf(faceId) });
		// The login cookie is sent under the cookie name presence_kxm.
		Header[] headers = { new BasicHeader("Cookie", "presence_kxm="
				+ cookie) };
		HttpRequester httpRequester = new HttpRequester(context);
		String content = null;
		try {
			content = httpRequester.request(url, HttpMethod.GET, null, headers, null,
					null);
			Logger.debug("TEST", "content:" + content);
		} catch (Exception e) {
			Logger.error("TEST", "content:" + content, e);
		}

		return content;
	}

	public Map applyParams(ChatLoginInfo info) {
		// Note the mapping: type takes the login's faceId, while the faceId field takes the
		// login's seq.
		type = info.faceId;

		// the test API base uses the test host domain
		if ("http://api.chatapp.example/".equals("http://api.chattest.example/")) {
			host = info.web + ".chattest.example";
		} else {
			// The host is the login's web prefix joined to a fixed domain suffix.
			host = info.web + ".chatapp.example";
		}

		cookie = info.cookie;
		faceId = info.seq;

		return null;
	}
}
