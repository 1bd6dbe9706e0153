/*
 * Shows the page at url in a WebView with JavaScript and zoom enabled, under a title bar that
 * reads the app name and has a back button. The progress bar is made visible before loading and
 * handed to the page client, and closing the screen finishes the activity.
 */
package com.alvoria.meike.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.views.KxProgressBar;
import com.alvoria.net.NetworkUtil;

public class ForgetPwdActivity extends KXDownloadPicActivity {

	private static String url = "http://wap.mobile-app.example/reg/forget_passwd.php";
	private WebView webView;
	KxProgressBar progressBar;

	@Override
	protected void initTitleBar(View view) {

		super.initTitleBar(view);
		titleBar.setTitleRes(R.string.app_name);
		titleBar.setLeftButtonText(R.string.back);
	}

	@Override
	public void onClose() {
		finish();
		super.onClose();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		progressBar = (KxProgressBar) this.findViewById(R.id.global_progress_bar);
		progressBar.setVisibility(View.VISIBLE);
		webView = (WebView) this.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// The client gets the progress bar that was just made visible; nothing in this activity
		// hides it again.
		webView.setWebViewClient(new ForgetPwdWebViewClient(progressBar));
		WebSettings webSettings = webView.getSettings();
		// 设置支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// 启用支持Javascript
		webSettings.setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);

		// 设置滚动条
		webView.setHorizontalScrollbarOverlay(true);
		// The stored address goes through NetworkUtil.resolveUrl before loading rather than being
		// loaded as is.
		webView.loadUrl(NetworkUtil.resolveUrl(url));
		webView.requestFocus();
	}
}
