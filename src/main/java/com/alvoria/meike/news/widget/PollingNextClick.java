package com.alvoria.meike.news.widget;

import android.view.View;

import com.alvoria.meike.message.engine.ItemUserPolling;

/**
 * Advances the polling notice by one item. This relies on items holding entries at selectedIndex+2,
 * and at selectedIndex+3 when the detail view is visible.
 */
class PollingNextClick implements View.OnClickListener {
	
	final NewMessageNoticeView holder;
	
	PollingNextClick(NewMessageNoticeView holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		int next = holder.selectedIndex + 2;
		holder.bindBackItem((ItemUserPolling) holder.items.get(next));
		holder.backLayout.setTag(next);
		ItemUserPolling info = holder.nextItem();
		if (null != info) {
			holder.bindRightTwo(info);
			holder.slideInView(v);
		} else {
			if (holder.detailLayout.getVisibility() == View.VISIBLE) {
				ItemUserPolling lastInfo = (ItemUserPolling) holder.items.get(holder.selectedIndex + 3);
				holder.bindRightTwo(lastInfo);
				holder.moveRightTwo();
			} else {
				v.setVisibility(View.GONE);
			}
		}
		// The back layout slides in on every click, whichever branch ran.
		holder.showBackLayout(v);
	}
}
