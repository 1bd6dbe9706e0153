/*
 * Opens the footprint popup under a news item's marker view. When the popup would run past the
 * bottom of the screen, it first scrolls the list up by the overflow. The padding fields are
 * shared with ScrollAnimationListener, which records the list's padding when its scroll starts.
 * They are also shared with PaddingRestoreAnimation, which animates the bottom padding back to the
 * recorded value after the popup is dismissed.
 */
package com.alvoria.meike.news.footprint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.widget.FootprintCountHolder;
import com.alvoria.meike.views.animation.ValueStepper;

class CommentPopupController implements android.widget.PopupWindow.OnDismissListener,
        NewsItemActionListener {


    final NewsHomeAdapter owner;

    /**
     * Saved list padding; it stays 0 until ScrollAnimationListener.onAnimationStart records the
     * real values.
     */
    int paddingTop;

    int paddingBottom;

    int paddingLeft;

    int paddingRight;

    private FootprintCountHolder callback;


    public CommentPopupController(NewsHomeAdapter controller, FootprintCountHolder holder) {
        owner = controller;
        paddingTop = 0;
        paddingBottom = 0;
        paddingLeft = 0;
        paddingRight = 0;
        callback = holder;
    }

    @Override
    public void onItemAction(View marker, NewsItem item, int index) {

        if (owner.actorListener != null) {
            owner.actorListener.onItemAction(marker, item, index);
        }

        callback.clearFootprints();

        // The popup is created once and then reused; its callback and dismiss listener are set
        // again on every action.
        if (owner.footprintPopup == null) {
            LayoutInflater layoutINF = (LayoutInflater)owner.activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View popupContent = layoutINF.inflate(R.layout.emotion_buttons_deluxe2, null);
            owner.footprintPopup = new NewsFootprintPopup(owner.activity, owner.activity,
                    popupContent, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        owner.footprintPopup.setPopupCallback(owner.popupCallback);
        owner.footprintPopup.setOnDismissListener(this);

        int viewScreenX[] = new int[2];
        marker.getLocationOnScreen(viewScreenX);

        // markerToBottom is the space between the marker's bottom and the margin reserved for the
        // popup. For example, screen height 1920, marker top 1700, marker height 100 and margin
        // 300 give -180, so the list scrolls 180 pixels before the popup shows.
        int height = KXApplication.getInstance().screenHeight;
        // location and size of marker in the screen
        final int markerToBottom = height - viewScreenX[1] - marker.getHeight() - owner.popupBottomMargin;
        final int oldTop = owner.listView.getFirstVisiblePosition();


        // The first visible row and its top offset let the scroll animation move the list relative
        // to where it started.
        final int oldTopOffset;
        View topView = owner.listView.getChildAt(0);
        if (topView == null) {
            oldTopOffset = 0;
        } else {
            oldTopOffset = topView.getTop();
        }
        
        if (markerToBottom < 0) {
            ValueStepper stepper = new ValueStepper(0, 
                    - markerToBottom, 300, new ScrollAnimationListener(this, 
                            oldTop, oldTopOffset, item, height,
                            index));
            stepper.setInterpolator(new DecelerateInterpolator(1.2f));
            owner.listView.post(stepper);
        } else {
            owner.footprintPopup.show(owner.activity, item, 0, viewScreenX[1] + marker.getHeight(), 
                    index);
        }
    }

    @Override
    public void onDismiss() {
        // The bottom padding is animated back only when it differs from the saved value.
        int i = owner.listView.getPaddingBottom();
        if (i != paddingBottom) {
            ValueStepper stepper = new ValueStepper(i, paddingBottom, 500, new PaddingRestoreAnimation(
                    this));
            stepper.setInterpolator(new DecelerateInterpolator(1.2f));
            owner.listView.post(stepper);
        }
    }

}
