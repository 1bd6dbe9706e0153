package com.alvoria.meike.news.widget;

import android.view.View;

import com.alvoria.meike.message.ActivityMessageMain;
import com.alvoria.meike.message.engine.ItemUserPolling;

class PollingDetailClickListener implements View.OnClickListener {
	final NewMessageNoticeView owner;
	PollingDetailClickListener(NewMessageNoticeView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		int pos = this.owner.selectedIndex + 1;
		ItemUserPolling item = (ItemUserPolling)this.owner.items.get(pos);
		ActivityMessageMain.start(this.owner.activity, item.cate);
	}
}
