/*
 * Contract for a row holder that fills its views from a list item at a given position.
 */
package com.alvoria.meike.news.footprint;

public interface CommentBinder {
	void bind(int position, Object item);
}
