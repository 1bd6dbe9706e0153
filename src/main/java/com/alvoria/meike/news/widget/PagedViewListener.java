/*
 * Keeps a news item's page position in step with its footprints pager: each scroll stores the
 * vertical offset dY as the item's current page, while the selection callbacks do nothing.
 */
package com.alvoria.meike.news.widget;

import com.alvoria.meike.news.NewsItem;
import com.alvoria.view.OnPageChangeListener;
import com.alvoria.view.PagedView;

class PagedViewListener implements OnPageChangeListener {
	
	final FootprintsHolder owner;
	final NewsItem item;
	
	PagedViewListener(FootprintsHolder owner, NewsItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onPageDeselected(PagedView view) {
		
	}

	@Override
	public void onPageScrolled(PagedView view, int dX, int dY) {
		item.setCurrentPage(dY);
	}

	@Override
	public void onPageSelected(PagedView view) {
		
	}
}
