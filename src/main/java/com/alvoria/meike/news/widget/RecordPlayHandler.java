/*
 * Android Handler that turns playback messages into RecordHolder updates. A time update marks the
 * row as playing and moves the progress; a stop unregisters progress and clears the play state. It
 * runs on the looper of the thread that constructs it.
 */
package com.alvoria.meike.news.widget;

import android.os.Handler;
import android.os.Message;

import com.alvoria.log.Logger;

class RecordPlayHandler extends Handler {
	final RecordHolder holder;

	RecordPlayHandler(RecordHolder holder) {
		this.holder = holder;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null)
			return;
		switch (msg.what) {
		case 8112: // playback time update
			Logger.log("Record", "message RECORD_PLAY_TIME:"
					+ msg.obj + ",record:" + holder.record.getUrl());
			holder.setPlayState(true);
			// msg.obj must be an Integer holding the playback time.
			holder.updateProgress((Integer) msg.obj);
			break;
		case 8111: // playback stopped
			Logger.log("Record", "message MEDIA_STOP ,record:"
					+ holder.record.getUrl());
			holder.unregisterProgress();
			holder.setPlayState(false);
			break;
		default:
			break;
		}
	}

}
