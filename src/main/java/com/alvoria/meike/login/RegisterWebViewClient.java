/*
 * WebView client for the registration page. A URL containing schemePrefix is parsed as &-separated
 * key=value pairs into a LoginInfo. The client then switches the database to that uid and requests
 * user info, and RegisterResultListener handles the reply. Other URLs are loaded in the same
 * WebView. The progress bar shows when a page other than the register page starts and hides when a
 * page finishes or a URL is handled.
 */
package com.alvoria.meike.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvoria.db.DatabaseManager;
import com.alvoria.log.Logger;
import com.alvoria.meike.api.UserInfoRequest;
import com.alvoria.net.NetworkUtil;
import com.alvoria.user.LoginInfo;

class RegisterWebViewClient extends WebViewClient {
	final RegisterActivity activity;
	
	RegisterWebViewClient(RegisterActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.log("url", "onPageFinished， url="+url);
		activity.progressBar.setVisibility(View.GONE);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Logger.log("url", "onPageStarted， url="+url);
		// Pages whose URL contains the resolved register URL load without the progress bar.
		if(!url.contains(NetworkUtil.resolveUrl(RegisterActivity.registerUrl)))
			activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 回调地址带有令牌，只记录前缀
		Logger.log("url", "shouldOverrideUrlLoading， url="
				+ (url.contains(RegisterActivity.schemePrefix) ? RegisterActivity.schemePrefix : url));
		
		if(url.contains(RegisterActivity.schemePrefix)) {
			// Drops the first schemePrefix.length() characters: prefix + "uid=5&username=a" gives
			// "uid=5&username=a".
			String tmp = url.substring(RegisterActivity.schemePrefix.length());
			
			String[] paramsArray = tmp.split("&");
			
			// -1 marks a missing uid and is rejected below.
			int uid = -1;
			String username = null;
			String loginid = null;
			String oauth_token = null;
			String oauth_token_secret = null;
			long expiresIn = -1L;
			String refreshToken = null;
			
			for(String param : paramsArray) {
				// oauth_token_secret must be tested before oauth_token, because
				// "oauth_token_secret=x" also starts with "oauth_token". split with a limit of 2
				// keeps further '=' in the value: "oauth_token=ab=c" gives "ab=c".
				if(param.startsWith("oauth_token_secret"))
					oauth_token_secret = param.split("=", 2)[1];
				else if(param.startsWith("oauth_token"))
					oauth_token = param.split("=", 2)[1];
				else if(param.startsWith("uid"))
					uid = Integer.parseInt(param.split("=", 2)[1]);
				else if(param.startsWith("username"))
					username = param.split("=", 2)[1];
				else if(param.startsWith("loginid"))
					loginid = param.split("=", 2)[1];
				else if(param.startsWith("expires_in"))
					expiresIn = Long.parseLong(param.split("=", 2)[1]);
				else if(param.startsWith("refresh_token"))
					refreshToken = param.split("=", 2)[1];
			}
			
			// Token, secret and uid are required; username, loginid, expires_in and refresh_token
			// may be missing.
			if(TextUtils.isEmpty(oauth_token_secret) || TextUtils.isEmpty(oauth_token) || -1 == uid){
				activity.setResult(Activity.RESULT_CANCELED);
				activity.progressBar.setVisibility(View.GONE);
				// Returning true stops the WebView from loading the callback URL itself.
				return true;
			}
			// The database is switched to the new uid before the user-info request is sent.
			DatabaseManager.switchUser(uid);
			LoginInfo login = new LoginInfo(uid, username, oauth_token, oauth_token_secret, loginid, expiresIn, refreshToken);
			UserInfoRequest userInfoRequest = new UserInfoRequest(login, false);
			userInfoRequest.setParseEnabled(false);
			userInfoRequest.setContextAndParams(activity, null);
			userInfoRequest.requestAsyncSimple(activity, new RegisterResultListener(this));
		}else{
			// Loads the link here and returns true, so navigation stays inside this WebView.
			view.loadUrl(url);
		}
		// Hides the bar on both branches, even while the user-info request is still running.
		activity.progressBar.setVisibility(View.GONE);
		return true;
	}

}
