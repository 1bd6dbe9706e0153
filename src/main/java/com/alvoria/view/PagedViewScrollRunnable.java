package com.alvoria.view;

import android.widget.Scroller;

/**
 * Steps the paged view's scroller about once per frame until it finishes.
 */
class PagedViewScrollRunnable implements Runnable {
	
	//viewer
	final PagedView pagedView;
	
	//construct
	PagedViewScrollRunnable(PagedView tv) {
		pagedView = tv;
	}
	
	@Override
	public void run() {
		Scroller scroller = pagedView.scroller;
		//if finished
		if (scroller.isFinished()) {
			// The finish callback runs once, after which the runnable is not posted again.
			pagedView.onScrollFinished(pagedView.scrollTarget);
			return;
		}
		
		//compute current pos
		scroller.computeScrollOffset();
		pagedView.scrollToX(scroller.getCurrX());
		//post again 16ms later
		pagedView.postDelayed(this, 16);
	}
}
