/*
 * Draws a route point icon and lets the user press and drag it, reporting to a
 * RouteMessageHandler. A press must land inside the hit area. The drag only begins once the
 * pointer moves beyond a distance derived from the icon size. Release either ends the drag or
 * reports a plain tap.
 */
package com.sydedex.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

class DraggableRouteMarker extends OverlayItemBase {

    private Drawable icon;

    private RouteMessageHandler handler;

    private boolean pressed;

    private boolean dragging;

    private int hitWidth;

    private int hitHeight;

    private boolean narrowHitArea = false;

    public DraggableRouteMarker(RouteOverlay partner, int index,
            GeoPoint point, Drawable icon, RouteMessageHandler mh,
            boolean narrowHitArea) {
        super(partner, index, point);
        this.icon = icon;
        this.handler = mh;
        pressed = false;
        dragging = false;

        // The icon must be non-null here. The drag threshold uses 1.5 times its bounds: a 20 by 30
        // icon gives 30 and 45.
        Rect r = this.icon.getBounds();
        this.hitWidth = (int) (r.width() * 1.5);
        this.hitHeight = (int) (r.height() * 1.5);

        this.narrowHitArea = narrowHitArea;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (icon != null && !shadow) {
            Point p = toPixel(mapView, point);
            Overlay.drawAt(canvas, icon, p.x, p.y);
        }
    }

    private boolean hitTest(MapView mapView, int x, int y) {
        Point p = toPixel(mapView, point);
        Rect r = icon.getBounds();
        // Narrow mode accepts touches less than a quarter of the icon width from the point
        // sideways, and strictly above it by less than the icon height. A width of 20 allows under
        // 5 px.
        if (narrowHitArea) {
            int hw = r.width() / 2, hh = r.height();
            return (Math.abs(x - p.x) * 2 < hw)
                    && (p.y - y > 0 && p.y - y < hh);
        } else {
            // Otherwise the icon bounds are tested relative to the anchor pixel.
            return r.contains(x - p.x, y - p.y);
        }
    }

    private boolean isFarFromCenter(MapView mapView, Point p) {
        Point center = toPixel(mapView, point);
        // Compares squared distance against hitWidth*hitHeight: with 30 and 45 the pointer must be
        // more than about 36.7 px away.
        return (center.x - p.x) * (center.x - p.x)
                + (center.y - p.y) * (center.y - p.y) > hitWidth * hitHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        Point hitPanePos = new Point((int) event.getX(), (int) event.getY());

        if ((event.getAction() == MotionEvent.ACTION_DOWN)
                && hitTest(mapView, hitPanePos.x, hitPanePos.y)) {
            pressed = true;
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                if (isFarFromCenter(mapView, hitPanePos)) {
                    handler.onDrag(mapView, overlay, index,
                            toGeoPoint(mapView, hitPanePos));
                    return true;
                }
            } else if (pressed) {
                if (isFarFromCenter(mapView, hitPanePos)) {
                    dragging = true;
                    handler.onDragBegin(mapView, overlay, index,
                            toGeoPoint(mapView, hitPanePos));
                    return true;
                }
            } else {
                return false;
            }
            // Moves by a pressed marker stay consumed even inside the threshold.
            return true;
        } else if ((event.getAction() == MotionEvent.ACTION_UP) && pressed) {
            pressed = false;
            if (dragging) {
                dragging = false;
                handler.onDragEnd(mapView, overlay, index,
                        toGeoPoint(mapView, hitPanePos));
            } else {
                // A release without dragging counts as a tap on this point.
                handler.onRouteEvent(mapView, overlay, index, 4);
            }
            return true;
        }

        return false;
    }

    public void setPoint(GeoPoint geoPoint) {
        point = geoPoint;
    }
}
