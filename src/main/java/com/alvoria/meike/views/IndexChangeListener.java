/*
 * Callback contract with two methods that each receive an int index, one for a change and one for
 * a selection.
 */
package com.alvoria.meike.views;

public interface IndexChangeListener {
	public void onIndexChanged(int index);
	public void onIndexSelected(int index);
}
