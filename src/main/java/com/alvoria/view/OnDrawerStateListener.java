/*
 * Drawer callbacks, one each for opened, closed and scrolled, none taking arguments.
 */
package com.alvoria.view;

public interface OnDrawerStateListener {
	public void onDrawerOpened();
	public void onDrawerClosed();
	public void onDrawerScrolled();
}
