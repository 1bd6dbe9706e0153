/*
 * Drives the bind page in a WebView, showing the activity's progress bar while a page loads and
 * hiding it when loading ends. When a link starts with the activity's URL scheme, the activity is
 * closed with RESULT_OK instead of loading the link.
 */
package com.alvoria.meike.sns;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvoria.log.Logger;

class SnsBindWebViewClient extends WebViewClient {
	
	final ActivitySNSBind activity;
	
	SnsBindWebViewClient(ActivitySNSBind sns) {
		activity = sns;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.debug("url", "onPageFinished， url="+url);
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Logger.debug("url", "onPageStarted， url="+url);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug("url", "shouldOverrideUrlLoading， url="+url);
		if (url.startsWith(ActivitySNSBind.URL_SCHEME)) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
	    	// Returning true stops the WebView from loading the URL; false lets it load normally.
	    	return true;
		} 
		return false;
	}

}
