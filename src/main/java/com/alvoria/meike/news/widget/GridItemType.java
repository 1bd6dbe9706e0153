/*
 * Kinds of main-grid cells; a tapped cell reports its kind to the NewsCallback.
 */
package com.alvoria.meike.news.widget;

public enum GridItemType {
	HOME, PROFILE, MESSAGE, FINDFRIEND, SETTING, ADVICE;
}
