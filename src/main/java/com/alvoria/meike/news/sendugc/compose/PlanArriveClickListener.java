/*
 * Confirms a planned arrival time from a TimeSelectPopup. An invalid time shows a toast and leaves
 * the popup open. A valid time passes the formatted compose_plan_arrive text to the callback's
 * onRemoved and then dismisses the popup.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;

import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.KxTabActivity;
import com.alvoria.meike.news.sendugc.common.ItemCallback;

class PlanArriveClickListener implements View.OnClickListener {
	final TimeSelectPopup picker;
	final KxTabActivity activity;
	final ItemCallback listener;

	PlanArriveClickListener(TimeSelectPopup picker, KxTabActivity activity,
			ItemCallback listener
			) {
		this.picker = picker;
		this.activity = activity;
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		if(!picker.isTimeValid()) {
			activity.showToast(
					activity.getString(R.string.compose_plan_arrive_invalid_time));
			return;
		}
		
		listener.onRemoved(
				activity.getString(R.string.compose_plan_arrive, picker.formatTime(true)));

		picker.dismiss();
	}
}
