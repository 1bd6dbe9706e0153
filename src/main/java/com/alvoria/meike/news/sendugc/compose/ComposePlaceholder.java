/*
 * Declares an empty public class with no fields or methods.
 */
package com.alvoria.meike.news.sendugc.compose;

public class ComposePlaceholder {

}
