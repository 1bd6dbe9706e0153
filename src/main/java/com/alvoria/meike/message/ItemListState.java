/*
 * Holds per-list UI state: a duplicate-free item list, header and footer panel data, and a tick
 * counter that RefreshRunnable advances every 2 seconds. applyAnimation maps a PanelState onto a
 * view and its SizeAnimator. VISIBLE and GONE stop any running animation and snap the height at
 * once, while EXPAND and CLOSE start an animation instead.
 */
package com.alvoria.meike.message;

import android.view.View;

import com.alvoria.meike.views.animation.SizeAnimator;

import java.util.ArrayList;
import java.util.List;

public class ItemListState
{

    public final List items = new ArrayList();
    public PanelData headerState;
    public PanelData footerState;
    public int tickCount;

    public ItemListState()
    {
        headerState = new PanelData();
        footerState = new PanelData();
        tickCount = 0;
    }

    public static void applyAnimation(View view, SizeAnimator sizeanimator, PanelState panelstate)
    {
        switch(panelstate)
        {
        case VISIBLE:
        {
            sizeanimator.stopAnimation(true);
            android.view.ViewGroup.LayoutParams layoutparams2 = view.getLayoutParams();
            // A view with no layout params yet gets a MATCH_PARENT by WRAP_CONTENT default, so the
            // height can still be set.
            if(layoutparams2 == null)
                layoutparams2 = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutparams2.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(layoutparams2);
            view.setVisibility(View.VISIBLE);
            break;
        }

        case GONE:
        {
            sizeanimator.stopAnimation(true);
            android.view.ViewGroup.LayoutParams layoutparams1 = view.getLayoutParams();
            if(layoutparams1 == null)
                layoutparams1 = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutparams1.height = 0;
            view.setLayoutParams(layoutparams1);
            // Zeroing the bounds collapses the view immediately instead of waiting for the next
            // layout pass.
            view.layout(0, 0, 0, 0);
            view.setVisibility(View.GONE);
            break;
        }

        case EXPAND:
            sizeanimator.animateVisibilityNow(true);
            break;

        case CLOSE:
            sizeanimator.animateVisibilityNow(false);
            break;
        }
    }

    /**
     * contains uses equals and scans the list, so adding costs O(n) and an equal item already
     * present is ignored.
     */
    public void addItem(Object obj)
    {
        if(!items.contains(obj))
            items.add(obj);
    }
}
