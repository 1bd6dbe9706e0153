package com.alvoria.meike.news.widget;

import android.view.View;

import com.alvoria.meike.message.engine.ItemUserPolling;

/**
 * Advances the polling notice by one item. This relies on items holding entries at currentIndex+2,
 * and at currentIndex+3 when the detail view is visible.
 */
class PollingNextClick implements View.OnClickListener {
	
	final NewMessageNoticeView holder;
	
	PollingNextClick(NewMessageNoticeView holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		int next = holder.currentIndex + 2;
		holder.notifyReviewed(holder.items.get(next));
		holder.leftView.setTag(next);
		ItemUserPolling info = holder.nextItem();
		if (null != info) {
			holder.fillLeft2(info);
			holder.waitLeftChanged(v);
		} else {
			if (holder.detailLayout.getVisibility() == View.VISIBLE) {
				ItemUserPolling lastInfo = holder.items.get(holder.currentIndex + 3);
				holder.fillLeft2(lastInfo);
				holder.moveRightTwo();
			} else {
				v.setVisibility(View.GONE);
			}
		}
		// The timeout is reset on every click, whichever branch ran.
		holder.setTimeout(v);
	}
}
