package com.alvoria.meike.news.sendugc.compose;

/**
 * Empty holder; its item types are declared as separate classes.
 */
public class ActionDoingAdapter {
}
