package com.alvoria.meike;

/**
 * Kinds of data whose load times CacheManager keeps.
 */
public enum CacheType {
	NEWS,
	POKE,
	Friend
}
