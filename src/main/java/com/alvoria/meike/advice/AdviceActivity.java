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
	CallbackTask requestTask;
	LoadingDialog loadingDialog;
	
	/**
	 * Moves the cursor to the end of any existing text, focuses the box and brings up the
	 * keyboard.
	 */
	private void resetInput() {
		contentInput.setSelection(contentInput.getText().length());
		contentInput.requestFocus();
		showSoftInput();
	}
	
	/**
	 * Called on both pause and deactivate so the keyboard does not stay up when the screen is
	 * left.
	 */
	private void clearSubmitState() {
		ToastHelper.reset();
		hideSoftInput();
	}
	
	@Override
	protected void initTopBar(View aParent) {
		super.initTopBar(aParent);
		ToastHelper.setTitle(R.string.advice);
		if (launchedFromDesktop) {
			ToastHelper.setLeftIcon(R.drawable.icon_topbar_desktop);
		} else {
			ToastHelper.setLeftText(R.string.back);
		}
		ToastHelper.setRightText(R.string.advice_submit);
		// Fake-name mode is on only when the current user's face type is FAKE_NAME_A.
		ToastHelper.setFakeNameMode(UserManager.getCurrentUser().getFaceType() == FaceType.FAKE_NAME_A);
	}
	
	/**
	 * 点击发送
	 */
	@Override
	public void onRightButtonClick() {
		// Empty input sends nothing and shows no dialog.
		if (TextUtils.isEmpty(contentInput.getText().toString())) {
			return;
		}
		
		hideSoftInput();
		progressDialog = new LoadingDialog(this, "");
		// Cancelling the dialog cancels requestTask, so that field must be set before the user can
		// cancel.
		progressDialog.setOnCancelListener(new DialogCancelListener(this));
		progressDialog.show();
		
		FeedbackRequest request = new FeedbackRequest();
		request.buildParams(contentInput.getText().toString());
		// The task is kept so DialogCancelListener can cancel it.
		requestTask = request.requestAsyncSimple(this, new SubmitCallback(this));
	}

	@Override
	public void onDeactivate() {
		super.onDeactivate();
		clearSubmitState();
	}

	@Override
	public void onActivate() {
		super.onActivate();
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
