/*
 * Holds a record state code and the RecordUGC it belongs to; setState logs the old and new codes
 * before changing.
 */
package com.alvoria.meike.record;

import com.alvoria.log.Logger;
import com.alvoria.meike.news.RecordUGC;

/**
 * 录音的相关状态
 * 
 */
public class RecordState {

	public RecordState(RecordUGC ugc) {
		this.ugc = ugc;
	}

	// 开始录音或者正在录音
	public static final int INT_STATE_IDLE = 0;
	/**
	 * The same codes are compared against ActivityRecorder.state by the touch and gesture
	 * listeners.
	 */
	public static final int INT_STATE_RECORDING = 1;
	// 录音完成
	public static final int INT_STATE_RECORDED = 2;
	// 正在播放
	public static final int INT_STATE_PLAYBACK = 3;

	private int state = 0;
	private RecordUGC ugc;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		Logger.debug("Record", "state:" + this.state + "," + state);
		this.state = state;
	}

	public void setUgc(RecordUGC ugc) {
		this.ugc = ugc;
	}

	public RecordUGC getUgc() {
		return ugc;
	}

}
