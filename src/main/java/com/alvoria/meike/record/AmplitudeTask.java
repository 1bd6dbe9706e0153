/*
 * Each run adds 500 ms to the recorder's elapsed time and dispatches it as a playback event, with
 * the current microphone amplitude or 0.
 */
package com.alvoria.meike.record;

import java.util.TimerTask;

class AmplitudeTask extends TimerTask {

	AmplitudeTask(VoiceRecorder recorder) {
		this.recorder = recorder;
	}

	final VoiceRecorder recorder;

	public void run() {
		recorder.elapsedMs += 500;
		int ampl = 0;
		if (VoiceRecorder.recorder != null) {
			try {
				ampl = VoiceRecorder.recorder.getMaxAmplitude();
			} catch (Exception e) {
			}
		}
		recorder.playbackEvents.dispatchWithArg(
				Integer.valueOf(recorder.elapsedMs), ampl);
	}
}
