/*
 * Reports a changed range by its start and end values.
 */
package com.alvoria.meike.views;

public interface RangeCallback
{
	public void onRangeChanged(int start, int end);
}
