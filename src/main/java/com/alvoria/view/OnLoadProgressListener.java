package com.alvoria.view;

/**
 * Reports loading start and progress percent from 0 to 100.
 */
public interface OnLoadProgressListener {
	public void onLoadStart();
	//int value in 0...100
	public void onProgress(int progress);
}
