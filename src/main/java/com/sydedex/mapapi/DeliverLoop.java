/*
 * Posted to the loader's Handler, it drains resultQueue and passes each result to deliver, unless
 * the loader has stopped.
 */
package com.sydedex.mapapi;

class DeliverLoop implements Runnable {

	final AsyncLoader loader;

	DeliverLoop(AsyncLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		if (loader.running) {
			Object result = loader.resultQueue.poll();
			while (result != null) {
				loader.deliver(result);
				result = loader.resultQueue.poll();
			}
		}
	}
}
