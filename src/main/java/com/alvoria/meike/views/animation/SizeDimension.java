/*
 * Chooses whether SizeAnimator reads and writes a view's width or its height.
 */
package com.alvoria.meike.views.animation;

public enum SizeDimension {
	width, height
}
