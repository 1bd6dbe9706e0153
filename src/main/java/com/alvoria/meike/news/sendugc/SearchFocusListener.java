/*
 * Shows or hides the clear button of the place-name field as focus changes.
 */
package com.alvoria.meike.news.sendugc;

import android.text.TextUtils;
import android.view.View;

/**
 * 焦点改变处理函数
 */
class SearchFocusListener implements View.OnFocusChangeListener {
	
	final ActivityCreatePoi host;

	SearchFocusListener(ActivityCreatePoi host) {
		this.host = host;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus always hides the button; gaining it shows the button only when the field
		// has text, and an empty field leaves the button as it was.
		if(!hasFocus)
			host.clearButton.setVisibility(View.GONE);
		else
		{
			if(!TextUtils.isEmpty(host.poiNameEdit.getText().toString()))
			{
				host.clearButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
