package com.alvoria.meike.news.widget;

import android.view.View;

import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.footprint.NewsItemsActionListener;
import com.alvoria.view.OnPagedChildTapListener;
import com.alvoria.view.PagedView;

import java.util.ArrayList;

class NewsPageScrollListener implements OnPagedChildTapListener {
	final AttachHolder owner;
	final NewsItemsActionListener listener;
	final NewsItem item;
	
	NewsPageScrollListener(AttachHolder owner, NewsItemsActionListener listener,
			NewsItem item) {
		this.owner = owner;
		this.listener = listener;
		this.item = item;
	}

	@Override
	public void onItemSelected(PagedView page, View subview, int item_id,
			int groupId, int childId) {
		if (this.listener != null) {
			ArrayList pictures = this.item.getPictures();
			this.listener.onItemsAction(this.item, pictures, subview,
					item_id);
		}
	}
}
