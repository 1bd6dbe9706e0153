/*
 * Submits a search when the search button is tapped, but only if the input, trimmed, is non-empty
 * and a listener is set; whitespace alone is ignored. The query itself is not passed to onSearch.
 */
package com.alvoria.meike.search;

import android.text.TextUtils;
import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final SearchBox box;

	SearchClickListener(SearchBox box) {
		this.box = box;
	}

	@Override
	public void onClick(View view) {
		String query = box.input.getText().toString().trim();
		if (!TextUtils.isEmpty(query) && box.listener != null)
			box.listener.onSearch();
	}
}
