/*
 * One page of smileys inside the panel's flipper. The constructor sets the stretch mode, the
 * column width from resources, its adapter and its click listener. SmileyPanel then calls
 * setLayout to set which set and page the grid shows and how many columns it uses. Static getters
 * expose that state to other classes in the package.
 */
package com.alvoria.meike.chatting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.alvoria.meike.KXActivity;
import com.alvoria.meike.R;

public class SmileyGrid extends GridView {
	private int columnWidth;
	int columnIndex;
	SmileyGridAdapter adapter;
	public KXActivity activity;
	int smileyCount;
	int rowCount;
	private int pageIndex;
	int pageCount;
	SmileyInsertCallback selectListener;
	private android.widget.AdapterView.OnItemClickListener itemClickListener;

	public SmileyGrid(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		columnWidth = 0;
		columnIndex = 0;
		adapter = null;
		activity = null;
		smileyCount = 0;
		rowCount = 0;
		pageIndex = 0;
		pageCount = 0;
		selectListener = null;
		itemClickListener = null;
		pageIndex = 0;
		itemClickListener = new SmileyItemClickListener(this);
		// The context must be a KXActivity.
		activity = (KXActivity) context;
		columnIndex = 0;
		adapter = new SmileyGridAdapter(this);
		setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		setBackgroundResource(0);
		// 2 is STRETCH_COLUMN_WIDTH, which widens columns to fill leftover space.
		setStretchMode(2);
		updateColumnWidth();
		setAdapter(adapter);
		setOnItemClickListener(itemClickListener);
	}

	static int getColumnIndex(SmileyGrid smileygrid) {
		return smileygrid.columnIndex;
	}

	private void updateColumnWidth() {
		columnWidth = activity.getResources().getDimensionPixelSize(
				R.dimen.chatting_emoji_smile_column_width);
		setColumnWidth(columnWidth);
	}

	static int getPageCount(SmileyGrid smileygrid) {
		return smileygrid.pageCount;
	}

	static int getPageIndex(SmileyGrid smileygrid) {
		return smileygrid.pageIndex;
	}

	static int getRowCount(SmileyGrid smileygrid) {
		return smileygrid.rowCount;
	}

	static int getSmileyCount(SmileyGrid smileygrid) {
		return smileygrid.smileyCount;
	}

	/**
	 * Argument order as SmileyPanel passes it: a set selector (0 for default, 1 for emoji), this
	 * page's number stored in pageCount, the total smiley count, the cells per page stored in
	 * rowCount, the total page count stored in pageIndex, and the column count.
	 */
	public final void setLayout(int i, int j, int k, int l, int i1, int j1) {
		columnIndex = i;
		pageCount = j;
		smileyCount = k;
		rowCount = l;
		pageIndex = i1;
		updateColumnWidth();
		setNumColumns(j1);
	}

	public final void setSmileyListener(SmileyInsertCallback smileyinsertcallback) {
		selectListener = smileyinsertcallback;
	}
}
