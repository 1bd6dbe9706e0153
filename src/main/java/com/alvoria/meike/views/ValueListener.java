package com.alvoria.meike.views;

/**
 * Receives the new value.
 */
public interface ValueListener
{
	/**
	 * Called when a value changes
	 * @param value
	 */
	public void onValueChanged(int value);
}
