/*
 * Callbacks from a SearchBox: onClear when the text is emptied, onSearch on submit.
 */
package com.alvoria.meike.search;

public interface SearchListener {
	public void onClear();

	public void onSearch();
}
