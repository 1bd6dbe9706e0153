/*
 * Overlay item that shows an Android View on the map: the view gets the background at
 * construction, is added with the layout params in onAdd, and is removed in onRemove.
 */
package com.sydedex.mapapi;

import android.graphics.drawable.Drawable;
import android.view.View;

class ViewOverlay extends OverlayItemBase {
    private View mView;
    private MapView.LayoutParams layoutParams;

    public ViewOverlay(RouteOverlay owner, int index, GeoPoint point,
			View view, Drawable background, MapView.LayoutParams layoutParams) {
		super(owner, index, point);
		mView = view;
		mView.setBackgroundDrawable(background);
		this.layoutParams = layoutParams;
	}

	@Override
	public void onAdd(MapView mapView) {
		mapView.addView(mView, layoutParams);
	}

	@Override
	public void onRemove(MapView mapView) {
		mapView.removeView(mView);
	}
}
