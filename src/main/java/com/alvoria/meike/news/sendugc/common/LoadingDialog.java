/*
 * Shows a modal waiting dialog with no title, a progress bar and an optional message, using a
 * fixed layout and loading background; it can be cancelled. Both constructors build the views
 * first and then fill the message, and show() or showWithoutProgress() decides whether the bar is
 * visible.
 */
package com.alvoria.meike.news.sendugc.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alvoria.meike.R;
import com.alvoria.meike.views.KxProgressBar;

/**
 * 加载等待对话框
 *
 */
public class LoadingDialog extends Dialog {
	private KxProgressBar progressBar;
	private TextView messageView;
	int layoutRes = R.layout.dialog_progress;

	public LoadingDialog(Context context, int resId) {
		super(context);
		initViews();
		messageView.setText(resId);
	}

	public LoadingDialog(Context context, String message) {
		super(context);
		initViews();
		// An empty or null message hides the text view instead of leaving a blank line.
		if (TextUtils.isEmpty(message)) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setText(message);
		}
	}
	
	/**
	 * requestWindowFeature has to run before setContentView, because Android refuses window
	 * features once content is set.
	 */
	public void initViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(layoutRes);
	    getWindow().setBackgroundDrawableResource(R.drawable.bg_global_loading);

		messageView = (TextView) findViewById(R.id.tv_dialog_msg);
		progressBar = (KxProgressBar)findViewById(R.id.global_progress_bar);
		this.setCancelable(true);
		setTitle(null);
	}

	public void showWithoutProgress() {
		super.show();
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void show() {
		super.show();
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

}
