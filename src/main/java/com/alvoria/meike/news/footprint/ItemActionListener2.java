/*
 * Callbacks for closing an item view and for refreshing it.
 */
package com.alvoria.meike.news.footprint;

public interface ItemActionListener2 {

    public void onClose();

    public void onRefresh();
}
