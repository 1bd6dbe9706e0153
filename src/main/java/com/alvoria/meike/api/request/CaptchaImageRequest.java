/*
 * Fetches a captcha image with a GET. Each fetch is tagged with a random rcode kept in a static
 * field. The raw body is returned and never parsed.
 */
package com.alvoria.meike.api.request;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpException;
import com.alvoria.http.HttpMethod;
import com.alvoria.http.HttpRequester;

import java.util.Random;

import org.json.JSONObject;

public class CaptchaImageRequest extends BaseEngine {
	/**
	 * Static, so every instance shares it and each new fetch overwrites it.
	 */
	public static int rcode = 0;
	public String action = "validate";

	public CaptchaImageRequest() {
		apiPath = "limit/captchaimg.json?oauth_consumer_key=YOUR_CONSUMER_KEY&oauth_token=&oauth_version=1.0";
		httpMethod = HttpMethod.GET;
	}

	@Override
	protected EngineResult parseResponse(JSONObject json) {
		return null;
	}

	@Override
	public String sendRequest() throws HttpException {
		// a fresh request code per captcha image; it is sent back when the captcha is checked
		rcode = 12345678+ new Random().nextInt(1000000);

		// nextInt(1000000) yields 0 to 999999, so rcode lies between 12345678 and 13345677.
		String url = "https://api.snapshare.example/" + apiPath + "&rcode=" + rcode;

		HttpRequester requester = new HttpRequester(context);
		String body = null;
		try {
			body = requester.request(url, httpMethod, null, null,null,null,action);				
		} catch (Exception e) {
			e.printStackTrace();
		}
		return body;
	}

}
