/*
 * The two directions InOutAnimation uses to choose applyIn or applyOut; the InOut views set
 * themselves GONE after an OUT animation ends.
 */
package com.alvoria.meike.views.animation;

public enum AnimationDirection {
	IN, OUT
}
