/*
 * A press while idle removes the old file and starts recording, and a release while recording
 * stops it. Every other event goes to the activity's gesture detector.
 */
package com.alvoria.meike.record;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class RecorderTouchListener implements OnTouchListener {

	RecorderTouchListener(ActivityRecorder activity) {
		this.activity = activity;
	}

	final ActivityRecorder activity;

	public boolean onTouch(View v, MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_DOWN
				&& activity.state == RecordState.INT_STATE_IDLE) {
			activity.deleteRecordFile();
			VoiceRecorder.getInstance().startRecording();
			activity.showRecording();
		} else if (evt.getAction() == MotionEvent.ACTION_UP
				&& activity.state == RecordState.INT_STATE_RECORDING) {
			VoiceRecorder.getInstance().stopRecording();
			activity.showRecorded();
		} else {
			return activity.gestureDetector.onTouchEvent(evt);
		}
		return true;
	}
}
