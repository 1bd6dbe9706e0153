/*
 * Supplies the cells of one smiley grid page, reading its layout values through SmileyGrid's
 * static accessors. For types 0 and 1, each page shows rowCount cells with the delete button last,
 * and image indexes are offset by pageCount times (rowCount - 1) so each page continues where the
 * previous one ended. getItem returns null and getItemId returns 0, so click handling works by
 * position.
 */
package com.alvoria.meike.chatting;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvoria.meike.KXActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.views.EmojiResources;

/**
 * 表情网格适配器
 */
final class SmileyGridAdapter extends BaseAdapter {

	private SmileyGrid grid = null;

	public SmileyGridAdapter(SmileyGrid _grid) {
		super();
		grid = _grid;
	}

	public final SmileyItem getSmileyItem(int position) {
		return null;
	}

	@Override
	public final int getCount() {
		int type = SmileyGrid.getColumnIndex(grid);
		int smileyCount = SmileyGrid.getRowCount(grid);
		int cntPerPage = SmileyGrid.getPageCount(grid);
		int pageIndex = SmileyGrid.getPageIndex(grid);
		int smileyTotal = SmileyGrid.getSmileyCount(grid);
		
		// Types 0 and 1 always fill a page with rowCount cells. Types 3 and 2 shrink the page
		// where pageCount equals pageIndex - 1 to the remainder. For example, type 2 with
		// smileyCount 50, rowCount 21, pageCount 2 and pageIndex 3 gives 50 - 42 = 8 cells, and
		// type 3 adds one, giving 9.
		switch (type) {
			case 0:
			case 1:
				return smileyCount * 1;
			case 3:
				return cntPerPage != pageIndex - 1 ? smileyCount : smileyTotal + 1 - smileyCount * cntPerPage;
			case 2:
				return cntPerPage != pageIndex - 1 ? smileyCount : smileyTotal - smileyCount * cntPerPage;
		}
		
		return smileyCount;
	}

	@Override
	public final Object getItem(int position) {
		return getSmileyItem(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		KXActivity context = grid.activity;

		int columnIndex = SmileyGrid.getColumnIndex(grid);
		switch (columnIndex) {
			case 0:
			case 1: {
				// A recycled view already carries an ImageHolder tag; otherwise a new cell is
				// inflated and tagged.
				if (convertView != null) {
					ImageHolder holder = (ImageHolder) convertView.getTag();
				} else {
					ImageHolder holder = new ImageHolder();
					convertView = View.inflate(context, R.layout.smiley_grid_item_s, null);
					holder.imageView = (ImageView) convertView.findViewById(R.id.art_emoji_icon_iv);
					convertView.setTag(holder);
				}
				break;
			}
		}

		// The holder is read from the tag in every case, after the switch above has made sure one
		// exists for types 0 and 1.
		ImageHolder holder = (ImageHolder) convertView.getTag();
		int cntPerPage = SmileyGrid.getPageCount(grid);
		int pageIndex = SmileyGrid.getPageIndex(grid);
		int smileyCount = SmileyGrid.getSmileyCount(grid);
		int rowCount = SmileyGrid.getRowCount(grid);

		ImageView imageView = holder.imageView;

		switch (columnIndex) {

		case 0: {
			// 最后一格为删除按钮
			if (position != getCount() - 1) {
				// The image index continues across pages. With rowCount 21, pageCount 2 and
				// position 5 it is 20 * 2 + 5 = 45, since 20 smileys fill each page beside the
				// delete cell.
				Drawable backDrawable = EmoticonManager.loadDrawable(context, (rowCount - 1) * cntPerPage	+ position);
				// The pre-decrement turns pageIndex into pageIndex - 1 and keeps it, so this test
				// picks the same page that getCount shrinks for types 2 and 3.
				if (cntPerPage != --pageIndex) {
					imageView.setImageDrawable(backDrawable);
				} else {
					// On that page, cells past the last smiley stay blank. With smileyCount 50,
					// rowCount 21 and pageCount 2, positions from 50 - 40 = 10 up to the delete
					// cell get no image.
					if (position >= smileyCount - cntPerPage * (rowCount - 1)) {
						imageView.setImageDrawable(null);
					} else {
						imageView.setImageDrawable(backDrawable);
					}
				}
			} else {
				imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.del_btn));
			}
		}
			break;
		case 1: {
			// Same layout as type 0, but the image comes from the emoji file list at the same
			// computed index.
			if (position != getCount() - 1) {
				if (cntPerPage != --pageIndex) {
					imageView.setImageDrawable(EmojiResources.getEmojiDrawable(context,
							EmojiResources.getEmojiFiles(context)[cntPerPage * (rowCount - 1) + position]));
				} else {
					if (position >= smileyCount - (rowCount - 1) * cntPerPage) {
						imageView.setImageDrawable(null);
					} else {
						imageView.setImageDrawable(EmojiResources.getEmojiDrawable(context,
								EmojiResources.getEmojiFiles(context)[cntPerPage * (rowCount - 1) + position]));
					}
				}
			} else {
				imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.del_btn));
			}
		}
			break;
		default:
			break;
		}
		return convertView;
	}

}
