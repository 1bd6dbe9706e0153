package com.alvoria.meike.news.sendugc.compose;

import android.view.Gravity;
import android.view.View;

import com.alvoria.meike.KXApplication;

class PopupShowListener implements View.OnClickListener {
	
	final ComposeTimeView page;
	PopupShowListener(ComposeTimeView page){
		this.page = page;		
	}

	@Override
	public void onClick(View v) {
		// The activity is prepared before the popup appears.
		this.page.activity.hideSoftInput();
		// place the popup so that it ends at the bottom of the screen
		this.page.timePopup.showAtLocation(this.page.activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, KXApplication.getInstance().screenHeight-this.page.timePopup.getWindowHeight());
	}

}
