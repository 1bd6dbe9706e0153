/*
 * On the first size report, records the panel's width and height and builds the default smiley
 * grids. It adds each grid as a full-size page of the flipper, sizes the dot indicator to the grid
 * count and selects dot 0. The initialized flag makes any later size change do nothing.
 */
package com.alvoria.meike.chatting;

import android.widget.LinearLayout;

import com.alvoria.meike.views.RangeCallback;

import java.util.ArrayList;

class SmileyPagerReadyListener implements RangeCallback {

    final SmileyPanel panel;
    private boolean needScroll = false;

    SmileyPagerReadyListener(SmileyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onRangeChanged(int width, int height) {
        if (!panel.initialized) {
            panel.initialized = true;
            panel.panelHeight = height;
            panel.panelWidth = width;

            SmileyPanel.buildDefaultGrids(panel);
            for (SmileyGrid grid : (ArrayList<SmileyGrid>) panel.defaultGrids) {
                panel.flipper.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }

            panel.dotView.setDotCount(panel.defaultGrids.size());
            panel.dotView.setSelectedDot(0);
            // 重新选中当前分组以刷新表情页
            int id = panel.radioGroup.getCheckedRadioButtonId();
            // RadioGroup.check ignores an id that is already checked, so the group is cleared with
            // -1 first. This makes re-checking the same id report a change again, and clearing
            // also resets the listener's stored id, so no page is saved in between.
            panel.radioGroup.check(-1);
            panel.radioGroup.check(id);

            if (needScroll) {
                panel.flipper.setCurrentPage(panel.flipper.getChildCount() - 1);
            }
        }
    }
}
