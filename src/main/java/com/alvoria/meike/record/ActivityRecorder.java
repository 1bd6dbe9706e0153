/*
 * Drives a hold-to-record voice panel on top of the VoiceRecorder singleton: pressing the middle
 * panel records, releasing stops, a tap then plays or stops the clip, and the right panel passes
 * the file path and length to SendNewsMainActivity. The int field state (0 idle, 1 recording, 2
 * recorded, 3 playing back) is shared with RecorderTouchListener and RecorderGestureListener. They
 * read it to pick a recorder call, then call the matching show method, which redraws the panel and
 * sets the next state. Progress and finish events reach handleMessage once registerHandlers has
 * added the activity's handler to both dispatchers.
 */
package com.alvoria.meike.record;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.log.FileUtil;
import com.alvoria.log.Logger;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.news.RecordUGC;
import com.alvoria.meike.news.sendugc.SendNewsMainActivity;

public class ActivityRecorder extends KXDownloadPicActivity implements
		OnClickListener {

	private View indicatorView;
	private View leftLayout;
	private View midLayout;
	private View rightLayout;
	private ImageView icon;
	private TextView hintText;
	private View volumeLeft;
	private View volumeRight;
	private TextView secondsText;

	/**
	 * Whole seconds of the last recording, taken from the finish event and sent along with
	 * filePath.
	 */
	private int seconds;

	/**
	 * Static, so it is built once and shared by every instance: a translucent copy of the right
	 * panel background shown while that panel is disabled.
	 */
	private static Drawable panelDrawable;
	/**
	 * Path of the latest recording; it is replaced on each finish event and deleted before a new
	 * recording starts or on cancel.
	 */
	String filePath;
	GestureDetector gestureDetector;

	/**
	 * Uses the same codes as the RecordState constants and is read directly by the touch and
	 * gesture listeners.
	 */
	int state = 0;

	/**
	 * Called on entering recording and on entering playback; repeated calls keep a single
	 * registration because addHandler removes before adding.
	 */
	private void registerHandlers() {
		VoiceRecorder.getInstance().getDispatcher(VoiceRecorder.EVENT_PLAYBACK)
				.addHandler(handler);
		VoiceRecorder.getInstance().getDispatcher(VoiceRecorder.EVENT_FINISHED)
				.addHandler(handler);
	}

	/**
	 * Maps levels 1 to 3 to a volume image and hides the indicator for anything else, including 0.
	 */
	private void updateVolumeIndicator(int n) {
		int drawable = 0;
		switch (n) {
		case 1:
			drawable = R.drawable.icon_ugc_type_big_volume1;
			break;
		case 2:
			drawable = R.drawable.icon_ugc_type_big_volume2;
			break;
		case 3:
			drawable = R.drawable.icon_ugc_type_big_volume3;
			break;
		default:
			drawable = 0;
			break;
		}
		if (drawable == 0) {
			indicatorView.setVisibility(View.GONE);
		} else {
			indicatorView.setVisibility(View.VISIBLE);
			indicatorView.setBackgroundResource(drawable);
		}
	}

	private void unregisterHandlers() {
		VoiceRecorder.getInstance().getDispatcher(VoiceRecorder.EVENT_PLAYBACK)
				.removeHandler(handler);
		VoiceRecorder.getInstance().getDispatcher(VoiceRecorder.EVENT_FINISHED)
				.removeHandler(handler);
	}

	/**
	 * Stops the indicator animation only when its background is an AnimationDrawable; the right
	 * panel is disabled so nothing can be sent.
	 */
	private void showIdle() {
		Logger.debug("recorder", "showIdle");
		rightLayout.setEnabled(false);
		rightLayout.setBackgroundDrawable(panelDrawable);
		icon.setBackgroundResource(R.drawable.icon_ugc_type_voice_record);
		hintText.setText(R.string.recorder_press_to_record);
		midLayout.setBackgroundResource(R.drawable.bg_recorder_panel_mid);
		Drawable bg = indicatorView.getBackground();
		if (bg != null && bg instanceof AnimationDrawable) {
			((AnimationDrawable) bg).stop();
		}
		indicatorView.setVisibility(View.GONE);
		state = 0;
	}

	final void showRecording() {

		Logger.debug("recorder", "showRecording");
		midLayout.setPressed(true);

		registerHandlers();

		icon.setBackgroundResource(R.drawable.icon_ugc_type_voice_record_cancle);
		hintText.setText(R.string.recorder_release_to_stoprecord);
		secondsText.setText("0''");

		state = 1;
	}

	/**
	 * Usually runs twice after a stop, once from the listener and again from the finish event, so
	 * it sets only fixed values and repeats harmlessly.
	 */
	final void showRecorded() {
		Logger.debug("recorder", "showRecorded");
		rightLayout.setEnabled(true);
		rightLayout.setBackgroundResource(R.drawable.bg_recorder_panel_right);
		icon.setBackgroundResource(R.drawable.icon_ugc_type_voice_play);
		hintText.setText(R.string.recorder_record_play);
		indicatorView.setVisibility(View.GONE);
		setVolumeNone();
		midLayout.setPressed(false);
		midLayout.setBackgroundResource(R.drawable.bg_recorder_panel_mid);

		midLayout.setOnLongClickListener(null);
		state = 2;
	}

	final void showPlayingback() {
		Logger.debug("recorder", "showPlayingback");
		registerHandlers();
		midLayout.setBackgroundResource(R.drawable.btn_ugc_type_voice_play_mid);
		icon.setBackgroundResource(R.drawable.icon_ugc_type_voice_stop);
		hintText.setText(R.string.recorder_play_stop);
		secondsText.setText("0''");

		state = 3;
	}

	final void deleteRecordFile() {
		if (filePath != null)
			FileUtil.deleteFile(filePath);
	}

	private void setVolumeNone() {
		volumeLeft.setBackgroundResource(R.drawable.bg_recorder_volumn_none);
		volumeRight.setBackgroundResource(R.drawable.bg_recorder_volumn_none);
	}

	private void setVolumeActive() {
		volumeLeft.setBackgroundResource(R.drawable.bg_recorder_volumn);
		volumeRight.setBackgroundResource(R.drawable.bg_recorder_volumn);
	}

	@Override
	protected boolean handleMessage(Message msg) {
		boolean panelChanged = false;

		// Progress tick, where obj is elapsed ms and arg1 the amplitude. At 2500 ms the text reads
		// 2'' and the level is (2500 / 500) % 4 = 1; at 2000 ms the level wraps to 0 and the
		// indicator hides.
		if (msg.what == VoiceRecorder.EVENT_PLAYBACK) {
			if (msg.obj != null && msg.obj instanceof Integer) {
				Integer elapsed = (Integer) msg.obj;
				secondsText.setText(String.valueOf(elapsed / 1000) + "''");
				int level = (elapsed / 500) % 4;
				updateVolumeIndicator(level);
			}
			Logger.debug("recorder", "amp:" + msg.arg1);
			// An amplitude above 6000 lights both volume bars; anything lower shows them empty.
			if (msg.arg1 > 6000) {
				setVolumeActive();
			} else {
				setVolumeNone();
			}
			panelChanged = true;
		} else if (msg.what == VoiceRecorder.EVENT_FINISHED) {
			// Only a stopped recording carries a path, while stopPlayback and a failed playback
			// start send null and just return to the recorded view. Messages are queued, so this
			// runs after the listener's own show call. An 800 ms recording gives seconds 0, so it
			// is rejected with a toast and showIdle overrides the recorded view.
			if (msg.obj != null) {
				seconds = msg.arg1 / 1000;
				filePath = (String) msg.obj;
				if (seconds < 1) {
					showToastById(R.string.recorder_press_please);
					showIdle();
					return true;
				}
			}
			showRecorded();
			panelChanged = true;
		} else {
			panelChanged = super.handleMessage(msg);
		}
		return panelChanged;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.no_alpha_change_translate_out_down,
				R.anim.out_from_down);
	}

	@Override
	public void onClick(View v) {
		// Handle clicks for leftLayout
		if (v.equals(leftLayout)) {
			deleteRecordFile();
			finish();
			overridePendingTransition(R.anim.no_alpha_change_translate_out_down,
					R.anim.out_from_down);
		} else if (v.equals(rightLayout)) {
			// This panel is enabled from showRecorded onward, so filePath and seconds describe a
			// finished recording.
			Intent intent = new Intent(this, SendNewsMainActivity.class);
			intent.putExtra("action_type", NewsKind.record.code);
			intent.putExtra("recorder_ugc", new RecordUGC(filePath, seconds));
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.in_from_right,
					R.anim.no_alpha_change_translate_out_right);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recorder);

		View topLayout = findViewById(R.id.recorder_indicator);
		indicatorView = topLayout.findViewById(R.id.recorder_indicator_imageview);

		View bottomLayout = findViewById(R.id.recorder_bottom_layout);

		// bottomLayout
		View volumnLayout = bottomLayout
				.findViewById(R.id.recorder_volumn_layout);
		volumeLeft = volumnLayout.findViewById(R.id.recorder_volumn_left);
		volumeRight = volumnLayout.findViewById(R.id.recorder_volumn_right);

		View handlerLayout = bottomLayout
				.findViewById(R.id.recorder_operate_layout);
		leftLayout = handlerLayout.findViewById(R.id.recorder_left_layout);
		midLayout = handlerLayout.findViewById(R.id.recorder_mid_layout);
		rightLayout = handlerLayout.findViewById(R.id.recorder_right_layout);

		// midLayout
		icon = (ImageView) midLayout.findViewById(R.id.recorder_icon);
		hintText = (TextView) midLayout
				.findViewById(R.id.recorder_text_textview);

		// mutate gives this drawable its own state, so setting alpha 125 does not change other
		// drawables loaded from the same resource.
		if (panelDrawable == null) {

			panelDrawable = getResources().getDrawable(
					R.drawable.bg_recorder_panel_right).mutate();
			panelDrawable.setAlpha(125);
		}

		secondsText = (TextView) findViewById(R.id.recorder_seconds_textview);

		leftLayout.setOnClickListener(this);

		gestureDetector = new GestureDetector(new RecorderGestureListener(this));
		midLayout.setOnTouchListener(new RecorderTouchListener(this));
		rightLayout.setOnClickListener(this);

		showIdle();
	}

	@Override
	protected void onDestroy() {
		// The handler is removed first so the finish events sent by the stop calls below do not
		// reach this closing activity.
		unregisterHandlers();
		if (state == 3) {
			VoiceRecorder.getInstance().stopPlayback();
		}
		if (state == 1) {
			VoiceRecorder.getInstance().stopRecording();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("file", filePath);
		super.onSaveInstanceState(outState);
	}

}
