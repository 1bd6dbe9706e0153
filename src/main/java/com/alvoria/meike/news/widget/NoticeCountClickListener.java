package com.alvoria.meike.news.widget;

import android.view.View;

import com.alvoria.meike.message.ActivityMessageMain;

class NoticeCountClickListener implements View.OnClickListener {
	final NewMessageNoticeView owner;
	NoticeCountClickListener(NewMessageNoticeView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ActivityMessageMain.start(this.owner.activity, -1);
	}
}
