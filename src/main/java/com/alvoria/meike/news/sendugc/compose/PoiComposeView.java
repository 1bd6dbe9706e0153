/*
 * Builds the place block of the compose screen: a container with a place label and an optional map
 * image, styled and spaced by layout type. Type 0 gets a bubble background, b3 text and no click
 * handler; other types get the compose background, dg3 text and a PoiMenuClickListener.
 * openPoiPicker launches the place picker. onPoiResult reads the picker's extras and hands them to
 * showPoi, which stores the chosen item for getPoiItem and sizes the container to fit the map
 * bitmap.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.meike.KXActivity;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.ActivitySelectPlace2;
import com.alvoria.meike.news.sendugc.SendUgcConstants;

public class PoiComposeView {

	KXActivity activity;
	private View rootView;
	private View container;
	public TextView poiText;
	
	private ImageView mapView;
	PoisAdapter.PoiItem poiItem;
	
	int middleGap, topGapWithPoi;
	private int widthPadding;
	private int heightNoMap;
	private int mapPadding;
	private int mapMarginBottom;
	private int topGapIndex0;
	Bitmap mapBitmap;
	boolean showMap = true;
	
	/**
	 * passed to the place picker as in_at_type
	 */
	String atType;
	private int layoutType;
	
	public PoiComposeView(KXActivity activity, int layoutType, 
			String atType, boolean showMap) {
		this.activity = activity;
		this.layoutType = layoutType;
		this.atType = atType;
		this.showMap = showMap;
		
		rootView = activity.getLayoutInflater().inflate(R.layout.compose_with_poi, null);
		container = rootView.findViewById(R.id.lyt_with_poi);
		
		int resId = (layoutType == 0) ? R.drawable.bg_dynamic_content_bubble_none 
				: R.drawable.bg_with_compose;
		
		container.setBackgroundDrawable(activity.getResources().getDrawable(resId));
		// Padding is cleared after the background is set, because setting a background drawable
		// can apply that drawable's own padding to the view.
		container.setPadding(0, 0, 0, 0);//do NOT allow padding
		
		poiText = (TextView) rootView.findViewById(R.id.tv_at_poi);
		mapView = (ImageView) rootView.findViewById(R.id.iv_at_poi_map);
		
		Resources res = activity.getResources();
		middleGap = res.getDimensionPixelSize(R.dimen.page_send_ugc_main_middle_gap_poi);
		topGapWithPoi = res.getDimensionPixelSize(R.dimen.page_send_ugc_main_top_gap_with_poi);
		topGapIndex0 = res.getDimensionPixelSize(R.dimen.page_send_ugc_main_top_gap_poi_index0);
		widthPadding = res.getDimensionPixelSize(R.dimen.with_poi_width_padding);
		heightNoMap = res.getDimensionPixelSize(R.dimen.with_poi_height_no_map);
        mapPadding = res.getDimensionPixelSize(R.dimen.with_poi_map_padding);
        mapMarginBottom = res.getDimensionPixelSize(R.dimen.with_poi_map_margin_bottom);
        
        mapView.setPadding(mapPadding, mapPadding, mapPadding, mapPadding);
		
		
		if(layoutType != 0) {
    		container.setOnClickListener(new PoiMenuClickListener(this, activity));
    	}
		// Needs the container's inflated layout params to be MarginLayoutParams. Only the left and
		// top margins change; the right and bottom margins are kept.
		applyLayoutType(layoutType);
	}
	
	private void applyLayoutType(int layoutType2) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
		
		if(layoutType2 == 0) {
			params.setMargins(middleGap, topGapIndex0, params.rightMargin, params.bottomMargin);
			poiText.setTextAppearance(activity, R.style.b3);
			
		} else {
			params.setMargins(middleGap, topGapWithPoi, params.rightMargin, params.bottomMargin);
			poiText.setTextAppearance(activity, R.style.dg3);
			
		}
	}
	
	/**
	 * Starts ActivitySelectPlace2 for a result under request code SendUgcConstants.whereTab.
	 * onPoiResult reads the 'out_poi' and 'out_google_map' extras of such a result.
	 */
	void openPoiPicker(KXActivity activity) {
		// 调用选择地址界面
		Intent i = new Intent(activity, ActivitySelectPlace2.class);
		i.putExtra("in_lbs_mode", 2);
		i.putExtra("in_at_type", atType);

		activity.startActivityForResult(i, SendUgcConstants.whereTab);
	}
	
	public View getView() {
		return rootView;
	}

	public String describePoi(PoisAdapter.PoiItemWrapper wrapper) {
		// toSearch wins over the layout type; otherwise type 0 uses the at_poi2 string and other
		// types use at_poi.
		int resId = wrapper.toSearch 
				? R.string.with_poi_to_poi 
				: ((layoutType == 0) ? R.string.with_poi_at_poi2 : R.string.with_poi_at_poi);
		return activity.getString(resId, wrapper.poiItem.name);
	}

	public void onPoiResult(Intent data) {
		// Only a result carrying extras updates the view. data itself must be non-null, or
		// getExtras throws.
		if (data.getExtras() != null) {
			PoisAdapter.PoiItemWrapper wrapper = 
					(PoisAdapter.PoiItemWrapper) data.getParcelableExtra("out_poi");
			Bitmap bitmap = (Bitmap) data.getParcelableExtra("out_google_map");
			
			showPoi(wrapper, bitmap);
		}
	}

	public void showPoi(PoisAdapter.PoiItemWrapper wrapper, Bitmap bitmap) {

		// A null wrapper, or one whose poiItem is null, clears the text and the map and shrinks
		// the container to heightNoMap.
		this.poiItem = (wrapper == null) ? null : wrapper.poiItem;
		this.mapBitmap = bitmap;
		ViewGroup.MarginLayoutParams containerParams = 
				(ViewGroup.MarginLayoutParams) container.getLayoutParams();
		
		if(wrapper != null && wrapper.poiItem != null) {
			
			String poiDesc = describePoi(wrapper);
			poiText.setText(poiDesc);
			
			//update bounds
			if(showMap && bitmap != null) {
		        // The map width is the screen width less widthPadding, and the height keeps the
		        // bitmap's aspect ratio in integer math. A 720 px screen, 40 px padding and a
		        // 400x200 bitmap give 680 by 340, so the container becomes heightNoMap + 340 +
		        // mapMarginBottom.
		        int mapWidth =  (KXApplication.getInstance().screenWidth - widthPadding);
		        int mapHeight = mapWidth * bitmap.getHeight() / bitmap.getWidth();
		        
		        containerParams.height = heightNoMap + mapHeight + mapMarginBottom;
		        mapView.setImageBitmap(bitmap);
		        ViewGroup.MarginLayoutParams imageParams = 
		        		(ViewGroup.MarginLayoutParams) mapView.getLayoutParams();
		        imageParams.height = mapHeight;
		        mapView.setVisibility(View.VISIBLE);
		        
			} else {
				
				// If the map is turned off or no bitmap came back, the place text still shows but
				// the map is removed.
				containerParams.height = heightNoMap;
		        mapView.setImageDrawable(null);
		        mapView.setVisibility(View.GONE);
			}
			
		} else {
			containerParams.height = heightNoMap;
			poiText.setText("");
			mapView.setImageDrawable(null);
			mapView.setVisibility(View.GONE);
		}
	}

	public PoisAdapter.PoiItem getPoiItem() {
		return poiItem;
	}
}
