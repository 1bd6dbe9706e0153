package com.alvoria.meike.news.widget;

import android.view.View;

import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.footprint.ItemListClickListener;

import java.util.ArrayList;

class NewsItemClickListener implements View.OnClickListener {
	final AttachHolder owner;
	final ItemListClickListener listener;
	final NewsItem item;
	final ArrayList pictures;
	
	NewsItemClickListener(AttachHolder owner, ItemListClickListener listener,
			NewsItem item, ArrayList pictures) {
		this.owner = owner;
		this.listener = listener;
		this.item = item;
		this.pictures = pictures;
	}

	@Override
	public void onClick(View v) {
		if (this.listener != null) {
			this.listener.onItemsAction(this.item, this.pictures, v, 0);
		}
	}
}
