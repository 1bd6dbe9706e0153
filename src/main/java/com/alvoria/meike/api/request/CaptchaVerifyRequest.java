/*
 * Checks a captcha with a GET to limit/checkcaptcha. Account, rcode and captcha are appended to
 * the query string. Parsing is turned off in the constructor. An error body maps to the code from
 * "ret" and the message from "error".
 */
package com.alvoria.meike.api.request;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.http.HttpRequester;

import org.json.JSONObject;

public class CaptchaVerifyRequest extends BaseEngine {
	
	private String account = null;
	private String captcha = null;
	private String rcode = null; 
	public String action = "validate";

	public CaptchaVerifyRequest() {
		apiPath = "limit/checkcaptcha?oauth_consumer_key=YOUR_CONSUMER_KEY&oauth_token=&oauth_version=1.0";
		httpMethod = HttpMethod.GET;
		this.setParseEnabled(false);
	}

	@Override
	protected EngineResult parseResponse(JSONObject json) {
		
		return createResult(1);
	}

	@Override
	public String sendRequest() {
		// The three setters must run first. An unset field is concatenated as the text "null".
		String url = "https://api.snapshare.example/" + apiPath + "&account=" + account+ "&rcode=" + rcode+ "&captcha=" + captcha;

		HttpRequester requester = new HttpRequester(context);
		String body = null;
		try {
			body = requester.request(url, httpMethod, null, null,null,null);				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return body;
	}

	public void setAccount(String account)
	{
		this.account = account;
	}
	
	@Override
	protected EngineResult buildErrorResult(JSONObject response) {
		int code = response.optInt("ret", 0);
		EngineResult result = createResult(code);
		String msg = response.optString("error");
		
		result.setMessage(msg);
	
		return result;
	}
	
	public void setRcode (String rcode) 
	{
		this.rcode = rcode;
	}
	public void setCaptcha (String captcha) 
	{
		this.captcha = captcha;
	}
}
