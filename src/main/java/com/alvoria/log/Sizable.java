/*
 * Declares a single int count, size, for implementing types to report.
 */
package com.alvoria.log;

public interface Sizable {
	/**
	 * 占用字段数
	 */
	int size();
}
