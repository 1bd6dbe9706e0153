/*
 * Shows a view as a popup anchored at a map position, with at most one popup visible through the
 * shared current field. show hides any previous popup, registers this object as a gesture listener
 * on the map and adds the view. hide undoes those steps. A single tap more than a second after
 * showing closes the popup. Every gesture callback returns false, so the map still handles the
 * event.
 */
package com.sydedex.mapapi;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class PopupOverlay implements GestureDetector.OnGestureListener {   
    protected MapView mapView;
    protected GeoPoint position;
    protected View popupView;
    protected MapView.LayoutParams layoutParams;
    /**
     * Stays -1 until the first show; compared by onSingleTapUp.
     */
    protected long shownTime = -1;
    static PopupOverlay current = null;
    /**
     * Built once on first need and shared by every popup that has no background of its own.
     */
    static Drawable defaultBackground = null;

    public PopupOverlay(MapView mapView, View view,
            GeoPoint position, Drawable background,
            MapView.LayoutParams layoutParams) {
        this.mapView = mapView;
        this.popupView = view;
        this.position = position;
        this.layoutParams = layoutParams;
        setBackground(background);
    }
    
    private void setBackground(Drawable background) {
        Drawable d;
        if (background == null) {
            if (defaultBackground == null) {
                loadDefaultBackground(mapView.getContext());
            }
            d = defaultBackground;
            // The shared drawable's alpha is set to full opacity each time it is applied.
            d.setAlpha(255);
        } else {
            d = background;
        }
        popupView.setBackgroundDrawable(d);
    }
    
    private static void loadDefaultBackground(Context context) {
        byte[] data = {
                (byte) 0x01, (byte) 0x02, (byte) 0x02, (byte) 0x09, 
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
                (byte) 0x14, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x13, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
                (byte) 0x0f, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x24, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x14, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
                (byte) 0x8b, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x0f, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
                (byte) 0x1d, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
                (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
                (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xf2, 
                (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
                (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
        };
        // The embedded bytes are passed with the asset name and a Rect to build the nine-patch.
        defaultBackground = ConfigableConst.createNinePatchDrawable(context, 
                "popup_bg.9.png", data, new Rect(20, 15, 19, 36));
    }
    
    public void show() {
        if (!isShowing()) {
            // Hiding the previous popup clears current before this one takes its place.
            if (current != null) {
                current.hide();
            }
            current = this;
            // addIfAbsent keeps repeated shows from registering the listener twice.
            mapView.getGestureListeners().addIfAbsent(this);
            // Without supplied params the popup wraps its content and is anchored at position. The
            // params created here are kept for later shows.
            if (layoutParams == null) {
                layoutParams = new MapView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        position, 25, 5, 85);
            }
            mapView.addView(popupView, layoutParams);
            shownTime = TimeUtils.now();
            mapView.invalidate();
        }
    }
    
    public void hide() {
        // Only the popup that is current removes itself, so calling hide on an older one does
        // nothing.
        if (isShowing() && mapView != null) {
            current = null;
            mapView.removeView(popupView);
            mapView.getGestureListeners().removeByIdentity(this);
            mapView.invalidate();
        }
    }
    
    private boolean isShowing() {
        return current == this;
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
            float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {}

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
            float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {}

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        long t = TimeUtils.now();
        // Taps within 1000 ms of showing are ignored, so a tap arriving right after the popup
        // opens does not close it.
        if (t - shownTime > 1000) {
            hide();
        }
        return false;
    }
}
