/*
 * Set of five named touch modes, with no values or behaviour attached to them.
 */
package com.alvoria.view;

public enum TouchMode {
    Center,
	Move, 
	Zoom, 
	Layout, 
	Reset;
}
