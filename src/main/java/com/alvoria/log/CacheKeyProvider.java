/*
 * Declares one conversion from any object reference to a string key.
 */
package com.alvoria.log;

public interface CacheKeyProvider {

	String toKey(Object ref);
	
}
