/*
 * Add button handler that hands off to onAddClicked, which notifies the listener and dismisses the
 * dialog.
 */
package com.alvoria.meike.login;

import android.view.View;

class GuideAddClickListener implements View.OnClickListener {

	final GuideAddFriendDialog owner;
	
	GuideAddClickListener(GuideAddFriendDialog dialog)
	{
		this.owner = dialog;
	}
	@Override
	public void onClick(View v) {
		owner.onAddClicked();
	}

}
