/*
 * Help screen: a WebView with JavaScript and built-in zoom loads the help page, with horizontal
 * scroll bars enabled. A global progress bar is made visible before loading starts. The constant
 * address is passed through NetworkUtil.resolveUrl rather than loaded as written.
 */
package com.alvoria.meike.set;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.login.ForgetPwdWebViewClient;
import com.alvoria.meike.views.KxProgressBar;
import com.alvoria.net.NetworkUtil;

/**
 * SettingHelpActivity ---帮助中心
 *
 */
 public class SettingHelpActivity extends KXDownloadPicActivity{
	private static String HELP_URL = "http://wap.example/help";
	private WebView webView;
	KxProgressBar progressBar;
	
	@Override
	protected void initTitleBar(View titleBar) {
		super.initTitleBar(titleBar);
		this.titleBar.setTitleRes(R.string.setting_help);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the register layout, which supplies both the webview and the global progress bar
        // ids.
        this.setContentView(R.layout.register_activity);
        
        progressBar = (KxProgressBar)findViewById(R.id.global_progress_bar);
		// Shown until the page loads; ForgetPwdWebViewClient hides it.
		progressBar.setVisibility(View.VISIBLE);
        
        webView = (WebView)findViewById(R.id.webview);
        //设置Web视图  
        webView.getSettings().setJavaScriptEnabled(true);  
        // The client gets the progress bar at construction, so it must be found before this line.
        webView.setWebViewClient(new ForgetPwdWebViewClient(progressBar));  
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);   //支持缩放  
        settings.setBuiltInZoomControls(true); //启用内置缩放装置  
        settings.setJavaScriptEnabled(true); //启用JS脚本 
        webView.setHorizontalScrollBarEnabled(true);
        webView.setHorizontalScrollbarOverlay(true);

	    webView.loadUrl(NetworkUtil.resolveUrl(HELP_URL)); 
	    // Focus goes to the WebView so key input reaches the page.
	    webView.requestFocus();
    }
}
