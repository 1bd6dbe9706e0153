/*
 * After each edit, ties the clear button's visibility to whether the search text is empty. When
 * the text becomes empty, it also notifies the listener through onClear, so deleting the last
 * character has the same effect as tapping clear.
 */
package com.alvoria.meike.search;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.alvoria.log.SimpleTextWatcher;

class SearchTextWatcher extends SimpleTextWatcher {
	final SearchBox box;

	SearchTextWatcher(SearchBox box) {
		this.box = box;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if (TextUtils.isEmpty(text)) {
			box.clearButton.setVisibility(View.INVISIBLE);
			if (box.listener != null)
				box.listener.onClear();
		} else {
			box.clearButton.setVisibility(View.VISIBLE);
		}
	}
}
