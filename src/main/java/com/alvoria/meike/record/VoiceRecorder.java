/*
 * Process-wide singleton that owns one MediaRecorder and one MediaPlayer for voice clips and
 * reports on two MessageDispatchers. playbackEvents carries 500 ms progress ticks from
 * AmplitudeTask during both recording and playback. recordEvents carries finish events: with the
 * file path and elapsed ms when a recording stops, and with no object when playback stops or fails
 * to start. One Timer and one ticker field serve both modes, and each start method first calls a
 * stop method that cancels whatever ticker is running.
 */
package com.alvoria.meike.record;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;

import com.alvoria.log.ImageUtil;
import com.alvoria.log.Logger;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.ImageSource;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 语言录音的播放和后台录音控制
 * 
 */

public class VoiceRecorder {
	private static VoiceRecorder instance;
	private static Object lock = new Object();

	private VoiceRecorder() {
		timer = new Timer();
		String phoneModel = Build.MODEL;
		// Files use .kxamr, except on one device model, which gets .amr.
		fileExtension = ".kxamr";
		if (!TextUtils.isEmpty(phoneModel) && phoneModel.equals("3GW101")) {
			fileExtension = ".amr";
		}
	}

	public static VoiceRecorder getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new VoiceRecorder();
				}
			}
		}
		return instance;
	}

	public static final int MAX_RECORD_TIME = 60000;

	public static final int EVENT_PLAYBACK = 8112;
	public static final int EVENT_FINISHED = 8111;
	private String fileExtension;

	/**
	 * The name is the fixed prefix, the current time in ms, then the extension, so it changes
	 * every millisecond.
	 */
	private String buildFileName() {
		StringBuilder sb = new StringBuilder();
		sb.append("record_temp_file");
		sb.append(System.currentTimeMillis());
		sb.append(fileExtension);
		return sb.toString();
	}

	private Timer timer;
	private TimerTask ticker = null;
	private static MediaPlayer player;
	static MediaRecorder recorder;
	private String recordedPath;

	/**
	 * Advanced by AmplitudeTask on the Timer thread and reset to 0 just before each start;
	 * stopRecording reports it as the length.
	 */
	int elapsedMs = 0;
	private MessageDispatcher recordEvents = new MessageDispatcher(
			EVENT_FINISHED);
	MessageDispatcher playbackEvents = new MessageDispatcher(EVENT_PLAYBACK);

	private String playingPath;

	/**
	 * Returns the clip length in ms, or 0 when the file cannot be opened; the path is first mapped
	 * through the image cache. Only IOException is caught here.
	 */
	public int startPlayback(String recordedPath) {
		stopPlayback();
		playingPath = recordedPath;
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnCompletionListener(new PlaybackCompletionListener(this));
		int duration = 0;
		try {
			MediaUrl url = new MediaUrl(recordedPath, ImageSource.RECORD);
			String path = ImageUtil.getInstance().cacheFilePath(url);
			player.setDataSource(path);
			player.prepare();
			duration = player.getDuration();
			elapsedMs = 0;
			ticker = new AmplitudeTask(this);
			timer.schedule(ticker, 500L, 500L);
			player.start();
		} catch (IOException e) {
			player.release();
			player = null;
			playingPath = null;
			// A finish event with null lets listeners leave the playback view.
			recordEvents.dispatch(null);
		}
		return duration;
	}

	/**
	 * Returns null for any code other than the two event constants.
	 */
	public MessageDispatcher getDispatcher(int disType) {
		MessageDispatcher dispatcher = null;
		switch (disType) {
		case EVENT_PLAYBACK:
			dispatcher = playbackEvents;
			break;
		case EVENT_FINISHED:
			dispatcher = recordEvents;
			break;
		}
		return dispatcher;
	}

	public String getPlayingPath() {
		return playingPath;
	}

	public void stopPlayback() {
		if (ticker != null) {
			ticker.cancel();
			ticker = null;
		}
		if (player != null) {
			// Sent only when a player exists, before it is stopped and released.
			recordEvents.dispatch(null);
			player.stop();
			player.release();
			player = null;
			playingPath = null;
		}
	}

	/**
	 * Stops any running recording first, which reports that recording as finished.
	 */
	public void startRecording() {
		stopRecording();
		File fileobj = new File(KXApplication.tempDir, buildFileName());
		if (fileobj.exists()) {
			try {
				fileobj.createNewFile();
			} catch (IOException e) {
			}
		}
		recordedPath = fileobj.getAbsolutePath();
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			// Caps the length at MAX_RECORD_TIME ms; reaching it triggers RecorderInfoListener.
			recorder.setMaxDuration(MAX_RECORD_TIME);
			recorder.setOutputFile(fileobj.getAbsolutePath());
			recorder.setOnInfoListener(new RecorderInfoListener(this));
			recorder.prepare();
			elapsedMs = 0;
			ticker = new AmplitudeTask(this);
			timer.schedule(ticker, 500L, 500L);
			recorder.start();
		} catch (Exception e) {
			Logger.error("recorder", "startrecorder", e);
			// If a recorder was created, stopRecording releases it and still sends a finish event
			// with the path.
			stopRecording();
		}
	}

	/**
	 * Sends the path and elapsed ms to the finished handlers before stopping.
	 * A RuntimeException from stop is swallowed and the recorder still released, so recorder is always cleared afterward.
	 */
	public void stopRecording() {
		try {
			// The ticker is cancelled first so no new progress ticks are scheduled.
			if (ticker != null) {
				ticker.cancel();
				ticker = null;
			}
			// An idle call, such as the one at the start of startRecording, dispatches nothing.
			if (recorder == null) {
				return;
			}
			recordEvents.dispatchWithArg(recordedPath, elapsedMs);
			try {
				recorder.stop();
			} catch (RuntimeException e) {
			}
			recorder.release();
		} catch (IllegalStateException e) {
		}
		recorder = null;
	}
}
