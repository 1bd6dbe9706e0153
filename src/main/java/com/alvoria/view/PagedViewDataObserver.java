package com.alvoria.view;

import android.database.DataSetObserver;

/**
 * Rebuilds the paged view on data change while keeping the current page.
 */
class PagedViewDataObserver extends DataSetObserver {
	
	//viewer
	final PagedView pagedView;
	
	//construct
	PagedViewDataObserver(PagedView tv) {
		pagedView = tv;
	}
	
	@Override
	public void onChanged() {
		//save current position
		int pos = pagedView.currentPage;
		//re-init adapter
		pagedView.setAdapter(pagedView.adapter);
		//move to saved position
		pagedView.currentPage = pos;
		// setAdapter resets the page, so the saved page is put back and scrolled to directly.
		pagedView.scrollToX(pagedView.getPageOffset(pos));
	}

	@Override
	public void onInvalidated() { 
		
	}
}
