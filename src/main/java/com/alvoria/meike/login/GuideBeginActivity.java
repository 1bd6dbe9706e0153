/*
 * Shows the guide start screen without a window title, keeps the LoginRequest passed in the
 * launching intent, and hands this activity to the start button's click listener.
 */
package com.alvoria.meike.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.alvoria.meike.R;

public class GuideBeginActivity extends Activity{

	private Button beginButton;
	LoginRequest request;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_begin_activity);
		// Requires the launching intent to have extras holding a LoginRequest under
		// request_in_intent.
		request = (LoginRequest) getIntent().getExtras().get("request_in_intent");
		beginButton = (Button)findViewById(R.id.guide_begin_btn);
		beginButton.setOnClickListener(new GuideBeginClickListener(this));
	}
	
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		this.request = null;
		this.beginButton = null;
	}
	
}
