/*
 * Moves the panel's dot indicator to the selected page whenever the observed value changes, using
 * the value unchanged as the dot index.
 */
package com.alvoria.meike.chatting;

import com.alvoria.meike.views.ValueListener;

class SmileyGridPageListener implements ValueListener {

    final SmileyPanel panel;

    SmileyGridPageListener(SmileyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onValueChanged(int value) {
        panel.dotView.setSelectedDot(value);
    }
}
