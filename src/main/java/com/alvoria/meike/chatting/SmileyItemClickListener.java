/*
 * Turns a click on a smiley grid cell into an onSmileyAction call. The last cell sends type 4 with
 * position -1 for delete; any other cell sends its global smiley index with the grid's columnIndex
 * as the type.
 */
package com.alvoria.meike.chatting;

import android.view.View;
import android.widget.AdapterView;

class SmileyItemClickListener implements AdapterView.OnItemClickListener {

    final SmileyGrid grid;

    SmileyItemClickListener(SmileyGrid grid) {
        this.grid = grid;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int total = grid.smileyCount;
        // Clicks are ignored for any columnIndex other than 0 and 1.
        switch (grid.columnIndex) {
            case 0:
            case 1: {
                if (position != grid.adapter.getCount() - 1) {
                    int rows = grid.rowCount - 1;
                    // The global index is pageCount * (rowCount - 1) + position, for example 2 *
                    // 20 + 7 = 47; cells at or past smileyCount are blank and ignored.
                    if (grid.pageCount * rows + position < total) {
                        grid.selectListener.onSmileyAction(grid.columnIndex, rows * grid.pageCount + position, "");
                    }
                } else {
                    // 最后一格为删除按钮
                    grid.selectListener.onSmileyAction(4, -1, "");
                }
                break;
            }
        }
    }
}
