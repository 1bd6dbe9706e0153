/*
 * Tab switches call it with the old tab first, then the new one.
 */
package com.alvoria.meike.views;

public interface ScrollListener
{
	public void onScrollStart(int position);
	public void onScrollEnd(int position);
}
