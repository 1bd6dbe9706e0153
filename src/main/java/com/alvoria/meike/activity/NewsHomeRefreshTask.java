/*
 * Runs the list's news check again if the list exists, then always refreshes the cover image.
 */
package com.alvoria.meike.activity;

class NewsHomeRefreshTask implements Runnable {
	final NewsHomeActivity	owner;

	NewsHomeRefreshTask(final NewsHomeActivity _owner) {
		super();
		owner = _owner;
	}

	@Override
	public void run() {
		if (owner.listView != null) {
			owner.listView.hasNews(owner);
		}
		owner.refreshCoverImage();
	}
}
