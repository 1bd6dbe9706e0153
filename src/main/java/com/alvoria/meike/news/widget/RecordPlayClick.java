/*
 * Toggles voice playback for a record row whose RecordState is stored as the tag of the holder's
 * record layout. From idle, a cached file starts playback at once, while a missing file only shows
 * loading and marks the state. From either busy state, a click stops playback and returns to idle.
 */
package com.alvoria.meike.news.widget;

import android.view.View;

import com.alvoria.log.ImageUtil;
import com.alvoria.log.Logger;
import com.alvoria.meike.ImageSource;
import com.alvoria.meike.news.RecordUGC;
import com.alvoria.meike.record.RecordState;
import com.alvoria.meike.record.VoiceRecorder;

class RecordPlayClick implements View.OnClickListener {
	final RecordHolder holder;

	RecordPlayClick(RecordHolder holder) {
		this.holder = holder;
	}

	// state values: 0 idle, 1 downloading, 2 playing
	@Override
	public void onClick(View v) {
		// The tag must already hold a RecordState; the same object is written back at the end.
		RecordState state = (RecordState) holder.recordLayout.getTag();
		RecordUGC ru = state.getUgc();
		if (state.getState() == 0) {
			String path = ImageUtil
					.getInstance().getCachePath(ru.getUrl(),
							ImageSource.RECORD);
			if (ImageUtil.getInstance()
					.fileExists(path)) {
				Logger.log("Record", "record:" + path
						+ " already exist");
				VoiceRecorder.getInstance()
						.startPlayback(ru.getUrl());
				holder.registerProgress();
				state.setState(2);
			} else {
				Logger.log("Record", "record:" + ru.getUrl() + "/" + path
						+ " to downloaded!");
				holder.registerProgress();
				state.setState(1);
				holder.setLoadingVisible(true);

			}
		} else if ((state.getState() == 2)
				|| (state.getState() == 1)) {
			VoiceRecorder.getInstance().stopPlayback();
			holder.unregisterProgress();
			holder.setPlayState(false);
			state.setState(0);
		}
		holder.recordLayout.setTag(state);
	}
	
}
