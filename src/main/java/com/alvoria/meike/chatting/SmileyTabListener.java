/*
 * Switches the smiley panel between the default and emoji tabs. It saves the flipper page of the
 * tab being left, empties the flipper, and restyles the two tab buttons. It then fills the flipper
 * with the new tab's grids and restores that tab's saved page, building emoji grids lazily the
 * first time. Nothing happens while the flipper is null, and panel.checkedId is updated last.
 */
package com.alvoria.meike.chatting;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.alvoria.meike.R;

/**
 * 表情分组切换监听器。
 */
class SmileyTabListener implements RadioGroup.OnCheckedChangeListener {

    final SmileyPanel panel;

    SmileyTabListener(SmileyPanel panel) { this.panel = panel; }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (panel.flipper != null) {
            // Saves the page of the tab being left, using the old panel.checkedId, before the
            // flipper is cleared.
            switch (panel.checkedId) {
            case R.id.smiley_panel_def_btn:
                // The default tab's page goes through setCheckedIndex and is read back with
                // getCheckedId; the emoji tab's page goes through setGridHeight and
                // getPanelHeight.
                SmileyPanel.setCheckedIndex(panel, panel.flipper.getCurrentPage());
                break;
            case R.id.smiley_panel_emoji_btn:
                SmileyPanel.setGridHeight(panel, panel.flipper.getCurrentPage());
                break;
            }
            // Views are cleared and the page reset for every id, including -1 from a cleared
            // group, which leaves the flipper empty.
            panel.flipper.removeAllViews();
            panel.flipper.resetToInitialPage();
            switch (checkedId) {
            case R.id.smiley_panel_def_btn: {
                // The checked button gets topMargin 0, bottomMargin 5 and black text, and the
                // other gets topMargin 2, bottomMargin 0 and white text; the emoji case mirrors
                // this.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) panel.defaultButton.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 5;
                panel.defaultButton.setLayoutParams(layoutParams);
                panel.defaultButton.setTextColor(Color.parseColor("#000000"));

                layoutParams = (ViewGroup.MarginLayoutParams) panel.emojiButton.getLayoutParams();
                layoutParams.topMargin = 2;
                layoutParams.bottomMargin = 0;
                panel.emojiButton.setLayoutParams(layoutParams);
                panel.emojiButton.setTextColor(Color.parseColor("#ffffff"));

                SmileyPanel.populateFlipper(panel, panel.defaultGrids);
                panel.flipper.setCurrentPage(SmileyPanel.getCheckedId(panel));
            } break;
            case R.id.smiley_panel_emoji_btn:
                // Emoji grids are built once, on the first switch to this tab, and reused after
                // that.
                if (SmileyPanel.getEmojiGrids(panel) == null) {
                    SmileyPanel.buildEmojiGrids(panel);
                }
                ViewGroup.MarginLayoutParams layoutParams;

                layoutParams = (ViewGroup.MarginLayoutParams) panel.defaultButton.getLayoutParams();
                layoutParams.topMargin = 2;
                layoutParams.bottomMargin = 0;
                panel.defaultButton.setLayoutParams(layoutParams);
                panel.defaultButton.setTextColor(Color.parseColor("#ffffff"));

                layoutParams = (ViewGroup.MarginLayoutParams) panel.emojiButton.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 5;
                panel.emojiButton.setLayoutParams(layoutParams);
                panel.emojiButton.setTextColor(Color.parseColor("#000000"));

                SmileyPanel.populateFlipper(panel, panel.emojiGrids);
                panel.flipper.setCurrentPage(SmileyPanel.getPanelHeight(panel));
                break;
            }

            // Stored after the switch, so the next call saves the page under the tab now shown.
            panel.checkedId = checkedId;
            panel.flipper.invalidate();
        }
    }
}
