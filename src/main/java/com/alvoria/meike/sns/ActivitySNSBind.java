/*
 * Shows a third-party site's bind page in a WebView so the user can link that site. start() puts
 * the SnsItem under the "snsitem" extra and launches for a result. onCreate reads the item back,
 * titles the screen with its name and shows the progress bar. It then loads the item's bindUrl
 * after passing it through NetworkUtil.resolveUrl. Page events go to a SnsBindWebViewClient that
 * is given this activity.
 */
package com.alvoria.meike.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.views.KxProgressBar;
import com.alvoria.net.NetworkUtil;

/**
 * 绑定第三方网站Activity
 * 
 *
 */
public class ActivitySNSBind extends KXDownloadPicActivity {
	
	private WebView webView;
	private SnsItem snsItem;
	KxProgressBar progressBar;
	
	static String URL_SCHEME = "meike.kaixin001://";
	
	/**
	 * Callers choose requestCode; ActivitySNSList passes 11411 and treats that code as a finished
	 * bind when the result comes back.
	 */
	public static void start(Activity activity, SnsItem item, int requestCode) {
		Intent intent = new Intent(activity, ActivitySNSBind.class);
		intent.putExtra("snsitem", item);
		activity.startActivityForResult(intent, requestCode);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		
		Intent intent = getIntent();
		// The "snsitem" extra must hold a SnsItem, because the next line dereferences it without a
		// check.
		snsItem = intent.getParcelableExtra("snsitem");
		titleBar.setTitle(snsItem.name);
		
		progressBar = (KxProgressBar) findViewById(R.id.global_progress_bar);
		progressBar.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.webview);  
        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SnsBindWebViewClient(this));
        
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);

        webView.setHorizontalScrollBarEnabled(true);
        webView.setHorizontalScrollbarOverlay(true);
        
        webView.loadUrl(NetworkUtil.resolveUrl(snsItem.bindUrl));
        webView.requestFocus();
        
        // Sets up the cookie sync manager for this context and then removes every stored WebView
        // cookie. loadUrl above only starts the load, so this clearing runs before the page has
        // finished.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
	}
}
