/*
 * Empties the search box. The text watcher is detached during setText so that clearing does not
 * also trigger the watcher's onClear; the listener's onClear is then called once, directly.
 */
package com.alvoria.meike.search;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
	final SearchBox box;

	ClearClickListener(SearchBox box) {
		this.box = box;
	}

	@Override
	public void onClick(View view) {
		box.input.removeTextChangedListener(box.textWatcher);
		box.input.setText("");
		box.input.addTextChangedListener(box.textWatcher);
		if (box.listener != null)
			box.listener.onClear();
	}
}
