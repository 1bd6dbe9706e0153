/*
 * Raises the PoiTypePopup's changed flag while its wheel scrolls, so WheelChangedListener ignores
 * the changes in between. When scrolling ends, it clears the flag and applies the selection once.
 */
package com.alvoria.meike.news.sendugc.compose;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class WheelScrollListener implements OnWheelScrollListener {
    final PoiTypePopup owner;

    WheelScrollListener(PoiTypePopup dialog) {
        owner = dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        owner.changed = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        owner.changed = false;
        owner.applySelection();
        // Runs after applySelection, so the wheel snaps to whatever index that call leaves in
        // selectedIndex.
        owner.wheelView.setCurrentItem(owner.selectedIndex);
    }
}
