package com.alvoria.meike.news.widget;

import com.alvoria.meike.news.NewsItem;
import com.alvoria.view.OnPageChangeListener;
import com.alvoria.view.PagedView;

class NewsPagedListener implements OnPageChangeListener {
	final AttachHolder owner;
	final NewsItem item;
	NewsPagedListener(AttachHolder owner, NewsItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onPageDeselected(PagedView page) {
		
	}

	@Override
	public void onPageScrolled(PagedView page, int pageCount, int pageNo) {
		this.item.setPageIndex(pageNo);
		if (this.owner.dots != null) {
			this.owner.dots.setSelectedDot(pageNo);
		}
	}

	@Override
	public void onPageSelected(PagedView page) {
		
	}
}
