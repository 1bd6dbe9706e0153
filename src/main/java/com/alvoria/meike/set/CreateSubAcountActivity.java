/*
 * Screen shown before creating a sub-account: it displays the current user's avatar twice, at
 * LOGO_94 and LOGO_60, and hands the continue button to ContinueClickListener. It returns
 * RESULT_OK to its caller when a child started with request code 0 reports success, and
 * RESULT_CANCELED when it is closed.
 */
package com.alvoria.meike.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.ImageSource;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.R;
import com.alvoria.user.UserManager;

public class CreateSubAcountActivity extends KXDownloadPicActivity {

	private ImageView logoView;
	private ImageView subLogoView;
	private Button continueButton;

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code or result goes only to the base handling; super runs in every
		// case, even after finish.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) { // 表示子账号创建成功 返回结果通知前一个activity
				setResult(RESULT_OK);
				finish();
			}
		}
		super.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initTitleBar(View root) {
		super.initTitleBar(root);
		titleBar.setTitleRes(R.string.setting_subacount_create);
	}

	@Override
	public void onClose() {
		setResult(RESULT_CANCELED);
		super.onClose();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_subacount_activity);
		logoView = (ImageView) findViewById(R.id.logo_iv);
		imageLoader.displayDefaultLogo(logoView, UserManager.getCurrentUser().getAvatar(),
				ImageSize2.LOGO_94);

		subLogoView = (ImageView) findViewById(R.id.subacount_logo_iv);
		// The smaller preview uses a FILE-sourced MediaUrl whose url is copied from the avatar,
		// instead of the avatar object itself.
		MediaUrl m = new MediaUrl(null, ImageSource.FILE);
		m.url = UserManager.getCurrentUser().getAvatar().url;
		imageLoader.displayDefaultLogo(subLogoView, m, ImageSize2.LOGO_60);

		continueButton = (Button) findViewById(R.id.setting_subacount_create_continue);
		continueButton.setOnClickListener(new ContinueClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
