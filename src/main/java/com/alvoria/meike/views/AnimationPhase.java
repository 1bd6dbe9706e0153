/*
 * Three named phases of an animation: fade in, fade out and drawing.
 */
package com.alvoria.meike.views;

enum AnimationPhase
{
	FADE_IN, FADE_OUT, DRAWING
}
