/*
 * Creates count threads that all run the same Runnable, so the Runnable must tolerate concurrent
 * calls; startAll followed by joinAll runs them and waits for every one.
 */
package com.sydedex.mapapi;

class ThreadBatch {

	private Thread[] threads;

	public ThreadBatch(int count, Runnable runnable) {
		threads = new Thread[count];
		for (int i = 0; i < count; i++) {
			threads[i] = new Thread(runnable);
		}
	}

	public void startAll() {
		for(Thread thread : threads) {
			thread.start();
		}
	}
	
	public void joinAll() {
		for (Thread thread : threads) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				// An interrupt during a wait is printed, and the loop goes on to join the next
				// thread.
				e.printStackTrace();
			}
		}
	}
}
