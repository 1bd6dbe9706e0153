/*
 * Hides the footer's smiley panel on any touch of the view this is attached to.
 */
package com.alvoria.meike.chatting;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸时隐藏表情面板。
 */
class HideFacePanelListener implements View.OnTouchListener {

    final ChatFooter footer;

    HideFacePanelListener(ChatFooter footer) { this.footer = footer; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        footer.smileyPanel.setVisibility(View.GONE);
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }
}
