/*
 * Drives the list scroll that makes room for the footprint popup, and shows the popup when the
 * scroll ends.
 */
package com.alvoria.meike.news.footprint;

import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.views.animation.AnimationListener;

class ScrollAnimationListener extends AnimationListener {

    final CommentPopupController outer;

    final int itemPosition;

    final int topOffset;

    final NewsItem item;

    /**
     * Receives the screen height; the popup is shown at that height minus the bottom margin.
     */
    final int itemTop;

    final int itemIndex;

    private boolean scrolled;

    private int scrollBaseline;

    ScrollAnimationListener(CommentPopupController outer, int position, int topOffset, NewsItem item,
                                   int y, int index) {
        super();
        scrolled = false;
        scrollBaseline = 0;
        this.outer = outer;
        itemPosition = position;
        this.topOffset = topOffset;
        this.item = item;
        itemTop = y;
        itemIndex = index;
    }

    @Override
    public void onAnimationEnd() {
        outer.owner.footprintPopup.show(outer.owner.activity, item, 0, itemTop - outer.owner.popupBottomMargin, 
                itemIndex);
    }

    @Override
    public void onAnimationFrame(int value) {
        // Once the list has reached its bottom, the extra bottom padding grows by how far the
        // value has gone past that point. For example, bottom reached at 120 and value 180 give
        // the saved padding plus 60.
        if (scrolled) {
            outer.owner.listView.setPadding(outer.paddingLeft, outer.paddingTop, outer.paddingRight, value
                    + outer.paddingBottom - scrollBaseline);
        } else {
            scrolled = NewsViewHelper.isListAtBottom(outer.owner.listView);
            scrollBaseline = value;
        }
        // Every frame keeps the same first row and moves it up by the value from its starting
        // offset.
        outer.owner.listView.setSelectionFromTop(itemPosition, topOffset - value);
    }

    @Override
    public void onAnimationStart(int from, int to) {
        super.onAnimationStart(from, to);
        // The padding is saved here so the controller's dismiss handler can animate the bottom
        // padding back to it.
        outer.paddingLeft = outer.owner.listView.getPaddingLeft();
        outer.paddingRight = outer.owner.listView.getPaddingRight();
        outer.paddingTop = outer.owner.listView.getPaddingTop();
        outer.paddingBottom = outer.owner.listView.getPaddingBottom();
    }
}
