/*
 * Worker body for AsyncLoader: while running, it takes a batch sized by getBatchSize and fetches
 * it with the session proxy. A non-null result is queued, deliverRunner is posted, and the loop
 * pauses 500 ms. A null engine ends the loop.
 */
package com.sydedex.mapapi;

import java.util.ArrayList;

class FetchLoop implements Runnable {
	final AsyncLoader loader;

	FetchLoop(AsyncLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		while (loader.running) {
			if (loader.engine == null) {
				loader.running = false;
				// running is now false, so the loop condition ends this thread.
				continue;
			}

			ArrayList items = loader.inputQueue.take(loader.getBatchSize());
			
			if (!loader.running || items.size() == 0) {
				continue;
			}
			loader.fetch(items);
			
			if (items.size() == 0) {
				continue;
			}

			Object result = loader.fetch(items,
					loader.engine.session.getProxy());

			if (!loader.running || result == null) {
				continue;
			}

			loader.resultQueue.enqueue(result);
			loader.handler.post(loader.deliverRunner);
			
			try {
				if(loader.running)
					Thread.sleep(500);
			} catch(Exception e) {
			}
		}
	}
}
