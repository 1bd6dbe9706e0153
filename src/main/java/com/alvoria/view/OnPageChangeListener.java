package com.alvoria.view;

/**
 * Callbacks for selecting, deselecting and scrolling pages of a PagedView.
 */
public interface OnPageChangeListener {
	//new page selected
	public void onPageSelected(PagedView tv);
	//previous page deselected
	public void onPageDeselected(PagedView tv);
	//page scrolled
	public void onPageScrolled(PagedView tv, int offset, int position);
}
