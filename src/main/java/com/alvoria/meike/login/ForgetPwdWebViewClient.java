/*
 * Hides a progress view once a page in the WebView finishes loading, and keeps link navigation
 * inside the same WebView by loading each requested URL itself.
 */
package com.alvoria.meike.login;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ForgetPwdWebViewClient extends WebViewClient {

	final View progressBar;

	public ForgetPwdWebViewClient(View progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps the link from being handed to another app.
		view.loadUrl(url);
		return true;
	}
}
