/*
 * Shows registration as a web page in a WebView with JavaScript and zoom enabled and a
 * RegisterWebViewClient attached. onCreate builds the address from registerUrl, the session uid
 * and a short session fragment, and closing the screen reports RESULT_CANCELED to the caller.
 */
package com.alvoria.meike.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alvoria.meike.AppSession;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.views.KxProgressBar;
import com.alvoria.net.NetworkUtil;

public class RegisterActivity extends KXDownloadPicActivity{
	KxProgressBar progressBar;
	private WebView webView;
	static String schemePrefix="meike.kaixin001://";
	static String registerUrl = "https://wap.register.example/reg/register.php?consumer_key=YOUR_CONSUMER_KEY&version=x2.0&id=";

	@Override
	protected void initTitleBar(View root) {
		super.initTitleBar(root);
		titleBar.setTitleRes(R.string.app_name);
		titleBar.setLeftButtonText(R.string.back);
	}
	
	//返回登录页面
	@Override
	public void onClose(){
		// RESULT_CANCELED makes LoginActivity's request 103 handling ignore the return, leaving
		// the user on the login form.
		setResult(RESULT_CANCELED);
		finish();
		super.onClose();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		
		progressBar = (KxProgressBar) findViewById(R.id.global_progress_bar);
		progressBar.setVisibility(View.VISIBLE);
		
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new RegisterWebViewClient(this));
		
		WebSettings webSettings =webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setHorizontalScrollbarOverlay(true);

		AppSession session = AppSession.getInstance();
		String sessionKey = session.getSessionKey();
		// Only the first five characters of the session key are sent, or nothing when there is no
		// key; for example, uid 42 with key "abcdef99" appends "42-abcde".
		String sessionVerify = (sessionKey!=null ? sessionKey.substring(0,5):"");
		webView.loadUrl(NetworkUtil.resolveUrl(registerUrl + session.getUid() + "-" +sessionVerify));
		webView.requestFocus();
	}
	
}
