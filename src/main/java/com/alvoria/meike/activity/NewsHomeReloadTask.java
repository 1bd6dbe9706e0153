/*
 * Runnable that asks the home activity to refresh its main tab when it runs.
 */
package com.alvoria.meike.activity;

class NewsHomeReloadTask implements Runnable {
	final NewsHomeActivity	owner;
	
	NewsHomeReloadTask(final NewsHomeActivity _owner) {
		super();
		this.owner = _owner;
	}
	
	@Override
	public void run() {
		owner.refreshMainTab();
	}
}
