/*
 * One cell of the main grid, holding its type, icon resource and label; the resource-id
 * constructor resolves the label through the owner's context, so that context must already be set.
 */
package com.alvoria.meike.news.widget;

class GridItem {
	
	final MainGridComponent owner;
	GridItemType type;
	int iconResId;
	String label;
	
	GridItem(MainGridComponent owner, GridItemType type, int iconResId, int labelResId) {
		this(owner, type, iconResId, owner.context.getResources().getString(labelResId));
	}
	
	GridItem(MainGridComponent owner, GridItemType type, int iconResId, String label) {
		this.owner = owner;
		this.type = type;
		this.iconResId = iconResId;
		this.label = label;
	}
}
