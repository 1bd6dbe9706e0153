/*
 * Runnable that focusSuffixEdit posts 100 ms after focusing the postfix field; it calls
 * showSoftInput on the face screen.
 */
package com.alvoria.meike.set;

class SuffixFocusTask implements Runnable{
	
	final SettingFaceCreateActivity activity;
	SuffixFocusTask(SettingFaceCreateActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.showSoftInput();					
	}
	
}
