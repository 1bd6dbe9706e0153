/*
 * Callback that receives four bounds in left, top, right, bottom order.
 */
package com.alvoria.view;

public interface OnBoundsChangedListener {
	//当边界改变时调用
	public void onBoundsChanged(int left, int top, int right, int bottom);
}
