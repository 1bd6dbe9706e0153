/*
 * Single no-argument callback with no result, fired through onComplete.
 */
package com.alvoria.meike.views;

public interface CompletionListener
{
	public void onComplete();
}
