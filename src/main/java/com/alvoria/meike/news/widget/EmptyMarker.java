/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.alvoria.meike.news.widget;

class EmptyMarker {
}
