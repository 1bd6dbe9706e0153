/*
 * Single-method callback that GuideCommonDialog's OK listener invokes before dismissing.
 */
package com.alvoria.meike.login;

// 向导dialog的回调函数
public interface ActionCallback {
	public void onConfirmed();
}
