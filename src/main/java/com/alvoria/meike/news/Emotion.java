/*
 * Fixed set of emotion names, each paired with an integer code from 1 to 6.
 */
package com.alvoria.meike.news;

public enum Emotion {
	
	smile(1),
	sad(2),
	largh(3),
	great(4),
	cute(5),
	crazy(6);

	private int code;
	private Emotion(int c) {
		code = c;
	}
}
