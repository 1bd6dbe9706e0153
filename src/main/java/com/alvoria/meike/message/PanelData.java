/*
 * One panel slot: set replaces payload, extra and state together, and the refreshList methods
 * treat a non-null extra as an open panel.
 */
package com.alvoria.meike.message;

public class PanelData {
    public Object payload;
    public Object extra = null;
    public PanelState state = PanelState.GONE;

    public void set(Object payload, Object extra, PanelState state) {
        this.payload = payload;
        this.extra = extra;
        this.state = state;
    }
}
