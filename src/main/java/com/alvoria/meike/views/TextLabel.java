/*
 * Holds a text value readable through getText; it can only be set from within the package.
 */
package com.alvoria.meike.views;

public class TextLabel {
	String text;
	
	public String getText(){
		return text;
	}
	
	
}
