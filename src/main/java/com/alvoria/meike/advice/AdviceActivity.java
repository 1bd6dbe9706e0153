/*
 * Feedback screen where the user types text and the title bar's right button submits it. onRefresh
 * sends the text through FeedbackRequest while a cancellable loading dialog is shown.
 * SubmitCallback handles the reply, and DialogCancelListener cancels the stored requestTask.
 * Upload events and pause reset the title bar and the soft keyboard.
 */
package com.alvoria.meike.advice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alvoria.engine.CallbackTask;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.common.LoadingDialog;
import com.alvoria.user.FaceType;
import com.alvoria.user.UserManager;

/**
 * 意见反馈
 */
public class AdviceActivity extends KXDownloadPicActivity {
	private EditText contentInput;
	/**
	 * Handle of the pending feedback request, kept so DialogCancelListener can cancel it.
	 */
	CallbackTask requestTask;
	/**
	 * Thank-you dialog shown after a successful submit, dismissed by DismissRunnable before the
	 * activity finishes.
	 */
	LoadingDialog loadingDialog;
	
	/**
	 * Moves the cursor to the end of the existing text, then focuses the field and opens the
	 * keyboard.
	 */
	private void resetInput() {
		contentInput.setSelection(contentInput.getText().length());
		contentInput.requestFocus();
		showSoftInput();
	}
	
	private void clearSubmitState() {
		titleBar.reset();
		hideSoftInput();
	}
	
	@Override
	protected void initTitleBar(View aParent) {
		super.initTitleBar(aParent);
		titleBar.setTitleRes(R.string.advice);
		if (fromNavigator) {
			titleBar.setLeftBackIcon(R.drawable.icon_topbar_desktop);
		} else {
			titleBar.setLeftButtonText(R.string.back);
		}
		titleBar.setRightButtonText(R.string.advice_submit);
		// Highlighted only when the current user's face type is FAKE_NAME_A.
		titleBar.setHighlighted(UserManager.getCurrentUser().getFaceType() == FaceType.FAKE_NAME_A);
	}
	
	/**
	 * 点击发送
	 */
	@Override
	public void onRefresh() {
		// Empty input sends nothing and shows no dialog.
		if (TextUtils.isEmpty(contentInput.getText().toString())) {
			return;
		}
		
		hideSoftInput();
		// Stored in the inherited dialog field, which SubmitCallback dismisses on a server error.
		dialog = new LoadingDialog(this, "");
		dialog.setOnCancelListener(new DialogCancelListener(this));
		dialog.show();
		
		FeedbackRequest request = new FeedbackRequest();
		request.buildParams(contentInput.getText().toString());
		requestTask = request.requestAsyncSimple(this, new SubmitCallback(this));
	}

	@Override
	public void onUploadStarted() {
		super.onUploadStarted();
		clearSubmitState();
	}

	@Override
	public void onUploadFinished() {
		super.onUploadFinished();
		resetInput();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice_activity);
		contentInput = (EditText) findViewById(R.id.advice_content_et);
		resetInput();
	}

	@Override
	protected void onPause() {
		super.onPause();
		clearSubmitState();
	}
	
}
