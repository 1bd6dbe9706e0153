package com.alvoria.meike.news.sendugc.compose;

/**
 * Empty holder for the MovieItem type.
 */
public class MoviesAdapter {
}
