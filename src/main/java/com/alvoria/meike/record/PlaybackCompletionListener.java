/*
 * Stops playback once the MediaPlayer reaches the end, which also sends the finish event with no
 * path.
 */
package com.alvoria.meike.record;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class PlaybackCompletionListener implements OnCompletionListener {

	PlaybackCompletionListener(VoiceRecorder recorder) {
		this.recorder = recorder;
	}

	final VoiceRecorder recorder;

	public void onCompletion(MediaPlayer mp) {
		recorder.stopPlayback();
	}
}
