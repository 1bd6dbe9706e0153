/*
 * On each center change, copies the map state into the map view's status: the center is turned
 * into degrees and projected to pixels at a fixed level of 20. Then the zoom level is stored and
 * the overlays are asked to redraw.
 */
package com.sydedex.mapapi;

import android.content.Context;

import com.sydedex.minimap.map.vmap.VMapGeoPoint;
import com.sydedex.minimap.map.vmap.VMapProjection;

class MapCenterer extends ContextHandler implements CenterListener {
  public MapCenterer(MapEngine host, Context context) { 
    super(host, context);
    engine.mapState.addListener(this);
  }

  @Override
  public void onCenterChanged(boolean reset, boolean moved) {
    GeoPoint p = engine.mapState.getCenter();
    // E6 values are millionths of a degree, so 39900000 becomes 39.9.
    double lat = p.getLatitudeE6() / 1000000.0;
    double lng = p.getLongitudeE6() / 1000000.0;
    VMapGeoPoint vg = VMapProjection.LatLongToPixels(lat, lng, 20);

    engine.mapState.getMapView().getMapStatus().centerX = vg.x;
    engine.mapState.getMapView().getMapStatus().centerY = vg.y;
    engine.mapState.getMapView().getMapStatus().mapLevel = engine.mapState.getZoomLevel();

    engine.overlays.requestDraw();
  }
}
