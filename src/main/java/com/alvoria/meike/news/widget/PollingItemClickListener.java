package com.alvoria.meike.news.widget;

import android.view.View;

import com.alvoria.meike.message.engine.ItemUserPolling;

class PollingItemClickListener implements View.OnClickListener {
	final NewMessageNoticeView owner;
	PollingItemClickListener(NewMessageNoticeView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int newIndex = this.owner.selectedIndex + 3;
		ItemUserPolling item = (ItemUserPolling)this.owner.items.get(newIndex);
		this.owner.bindBackItem(item);
		this.owner.backLayout.setTag(newIndex);
		ItemUserPolling next = this.owner.nextItem();
		if (next != null) {
			this.owner.bindRightOne(next);
			this.owner.slideInView(v);
		} else {
			v.setVisibility(View.GONE);
		}
		this.owner.showBackLayout(v);
	}
}
