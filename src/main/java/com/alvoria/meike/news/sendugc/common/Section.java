/*
 * Pairs a child adapter with its header title, which getTitle returns because the constructor
 * enables it.
 */
package com.alvoria.meike.news.sendugc.common;

import android.widget.BaseAdapter;

class Section {
	
	BaseAdapter adapter = null;
	private boolean titleShown = false;
	String title = null;

	Section() {
		titleShown = true;
	}

	public String getTitle() {
		return titleShown ? title : null;
	}
}
