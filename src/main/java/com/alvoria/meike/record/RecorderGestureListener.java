/*
 * In the recorded state a confirmed single tap starts playback of the activity's file, and during
 * playback it stops playback; either way the panel is then redrawn.
 */
package com.alvoria.meike.record;

import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;

class RecorderGestureListener extends SimpleOnGestureListener {

	RecorderGestureListener(ActivityRecorder activity) {
		this.activity = activity;
	}

	final ActivityRecorder activity;

	/**
	 * Returning true from onDown lets the detector go on to report taps.
	 */
	public boolean onDown(MotionEvent evt) {
		return true;
	}

	public boolean onSingleTapConfirmed(MotionEvent evt) {
		if (activity.state == RecordState.INT_STATE_RECORDED) {
			VoiceRecorder.getInstance().startPlayback(activity.filePath);
			activity.showPlayingback();
		} else if (activity.state == RecordState.INT_STATE_PLAYBACK) {
			VoiceRecorder.getInstance().stopPlayback();
			activity.showRecorded();
		}
		return true;
	}

	public void onLongPress(MotionEvent evt) {
		super.onLongPress(evt);
	}

}
