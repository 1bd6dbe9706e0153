package com.alvoria.meike.message.adapter;

import android.view.View;

import com.alvoria.meike.activity.NewsDetailActivity;

class NewsDetailClickListener implements View.OnClickListener {
	
    final NoticeItemController holder;

    NewsDetailClickListener(NoticeItemController holder) {
        this.holder = holder;
    }

	@Override
	public void onClick(View v) {
        // Collapses before it leaves, so the panel is closed when the user returns.
        holder.collapse();
        NoticeListItem listItem = (NoticeListItem)holder.getNoticeItem();
        NewsDetailActivity.start(holder.activity, listItem.actionId, "");
	}

}
