/*
 * Kinds of search, each carrying the string key that SearchBox stores as its tag.
 */
package com.alvoria.meike.search;

public enum SearchType {
	AT_POI("at_poi_search"),

	TO_POI("to_poi_search"),

	TV("tv_search"),

	MOVIE("movie_search"),

	BOOK("book_search"),

	FRIEND("friend_search");

	String key;

	SearchType(String key) {
		this.key = key;
	}
}
