/*
 * Offset, limit, total and time of one page, set and read freely by callers.
 */
package com.alvoria.engine;

/**
 * The page a task loads, kept on the task so a caller can tell whether a running task already
 * covers the page it wants.
 */
public class PageInfo {

	public int offset;
	public int limit;
	public int total;
	public long time;
}
