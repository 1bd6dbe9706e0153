/*
 * Re-applies a PoiTypePopup's selection on each wheel change, except while the owner's changed
 * flag is set, which WheelScrollListener raises during a scroll.
 */
package com.alvoria.meike.news.sendugc.compose;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class WheelChangedListener implements OnWheelChangedListener {
    final PoiTypePopup owner;

    WheelChangedListener(PoiTypePopup dialog) {
        owner = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (!owner.changed) owner.applySelection();
    }
}
