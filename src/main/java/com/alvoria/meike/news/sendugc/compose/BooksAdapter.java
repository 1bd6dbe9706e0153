package com.alvoria.meike.news.sendugc.compose;

/**
 * Empty holder for the BookItem type.
 */
public class BooksAdapter {
}
