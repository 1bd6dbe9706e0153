package com.alvoria.meike.news.widget;

import android.view.View;

import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.footprint.ItemListClickListener;
import com.alvoria.view.OnPagedChildTapListener;
import com.alvoria.view.PagedView;

import java.util.ArrayList;

class NewsPageScrollListener implements OnPagedChildTapListener {
	final AttachHolder owner;
	final ItemListClickListener listener;
	final NewsItem item;
	
	NewsPageScrollListener(AttachHolder owner, ItemListClickListener listener,
			NewsItem item) {
		this.owner = owner;
		this.listener = listener;
		this.item = item;
	}

	@Override
	public void onChildTap(PagedView page, View subview, int item_id,
			int groupId, int childId) {
		if (this.listener != null) {
			ArrayList pictures = this.item.getAttaches();
			this.listener.onItemsAction(this.item, pictures, subview,
					item_id);
		}
	}
}
