/*
 * Callback the intro view invokes when a touch is released over the link pressed on down.
 */
package com.alvoria.meike.views.introview;

public interface LinkClickListener {

    public void onLinkClicked(KXLinkInfo linkInfo);
}
