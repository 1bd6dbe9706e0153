/*
 * The four states a message panel can take; PanelData starts at GONE.
 */
package com.alvoria.meike.message;

public enum PanelState {
    VISIBLE, GONE, EXPAND, CLOSE
}
