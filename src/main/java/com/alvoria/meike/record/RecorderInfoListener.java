/*
 * On recorder info code 800 it posts MAX_RECORD_TIME as a progress event, then stops recording,
 * which sends the finish event.
 */
package com.alvoria.meike.record;

import android.media.MediaRecorder;
import android.media.MediaRecorder.OnInfoListener;

class RecorderInfoListener implements OnInfoListener {

	RecorderInfoListener(VoiceRecorder recorder) {
		this.recorder = recorder;
	}

	final VoiceRecorder recorder;

	public void onInfo(MediaRecorder mr, int what, int extra) {
		if (what == 800) {
			recorder.playbackEvents
					.dispatch(Integer.valueOf(VoiceRecorder.MAX_RECORD_TIME));
			recorder.stopRecording();
		}
	}

}
