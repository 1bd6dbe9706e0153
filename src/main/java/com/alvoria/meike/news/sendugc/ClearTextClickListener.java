/*
 * Empties the place-name field when the clear button in the create-place screen is clicked.
 */
package com.alvoria.meike.news.sendugc;

import android.view.View;

/**
 * 点击搜索框中的文字删除按钮，清空搜索框
 */
class ClearTextClickListener implements View.OnClickListener {
	
	final ActivityCreatePoi host;

	ClearTextClickListener(ActivityCreatePoi host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// Setting an empty string keeps the same field and its listeners in place, only its text
		// changes.
		host.poiNameEdit.setText("");
	}
}
