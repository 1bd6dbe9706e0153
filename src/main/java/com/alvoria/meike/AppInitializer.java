package com.alvoria.meike;

/**
 * First step of the application's start, run on the main thread before anything else.
 */
class AppInitializer {

	/**
	 * Loads AsyncTask here, so its result handler belongs to the main looper even when a
	 * background thread starts the first task.
	 */
	void init() {
		try {
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
